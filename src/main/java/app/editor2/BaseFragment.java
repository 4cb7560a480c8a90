/*
 * Base for the editor's fragments. On attach it takes the host as both an AppCompatActivity and a
 * DialogController, and on create it fetches an EditorViewModel scoped to that activity, so
 * sibling fragments share one instance. It runs its own view lifecycle owner: the owner is created
 * in onViewCreated, receives each later lifecycle callback as the matching event, and is destroyed
 * and dropped in onDestroyView. Subclasses get tagged logging, a stopped flag and hooks for back
 * presses and incoming intents, and the action bar is hidden on every resume.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import androidx.lifecycle.ViewModelProvider;

import app.editor3.EditorViewModel;
import app.ui2.DialogController;

public abstract class BaseFragment extends Fragment {
    public DialogController callbacks;
    public AppCompatActivity activity;
    /**
     * True between onStop and the next onStart, and false before the first start.
     */
    public boolean stopped = false;

    public EditorViewModel viewModel;

    private String getLogTag() {
        if (isBlankTag(this.getTag())) {
            return this.getClass().getName();
        } else {
            return this.getTag();
        }
    }

    public void logDebug(String message) {
        Log.d(this.getLogTag(), message);
    }

    public void logError(String message) {
        Log.e(this.getLogTag(), message);
    }

    /**
     * Subclasses return true to report the back press as handled; the base returns false and
     * leaves the press to the host.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onIntentReceived(@Nullable Intent intent) {
    }

    public void setFragmentName() {

    }

    /**
     * Returns the custom owner instead of the framework's, so the result is null before
     * onViewCreated and after onDestroyView.
     */
    @Override
    @Nullable
    public LifecycleOwner getViewLifecycleOwner() {
        return this.lifecycleOwner;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts throw ClassCastException unless the host activity extends AppCompatActivity
        // and also implements DialogController.
        this.activity = (AppCompatActivity) context;
        this.callbacks = (DialogController) context;

        Log.d(this.getLogTag(), "onAttach to: " + this.activity.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModelProvider(requireActivity()).get(EditorViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Moves the registry to DESTROYED and clears it, so a later onViewCreated starts a fresh
        // owner from CREATED.
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            this.lifecycleOwner = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        // activity is assigned in onAttach, which runs before any resume, so it is set by this
        // point.
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        this.stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        this.stopped = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets a new registry; ON_CREATE moves it to CREATED, and the onStart and
        // onResume that follow move it further.
        this.lifecycleOwner = new BaseFragment.LifecycleOwnerImpl();
        this.lifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * Treats null, the empty string and the literal text "null" as no tag, so getLogTag falls back
     * to the class's fully qualified name.
     */
    public boolean isBlankTag(String tag) {
        if (tag == null) {
            return true;
        } else if (tag.isEmpty()) {
            return true;
        } else {
            return tag.equals("null");
        }
    }

    // Lifecycle owner for the fragment's view, driven by the fragment's own callbacks.
    public static class LifecycleOwnerImpl implements LifecycleOwner {

        /**
         * Final, so every event goes to the registry bound to this owner when it was built.
         */
        public final LifecycleRegistry lifecycleRegistry;

        public LifecycleOwnerImpl() {
            lifecycleRegistry = new LifecycleRegistry(this);
        }

        @Override
        public LifecycleRegistry getLifecycle() {
            return lifecycleRegistry;
        }
    }

    @Nullable
    public LifecycleOwnerImpl lifecycleOwner;
}
