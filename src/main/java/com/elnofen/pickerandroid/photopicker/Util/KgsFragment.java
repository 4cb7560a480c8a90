/*
 * Base fragment that gets the activity-scoped UnsplashPickerViewModel in onCreate and supplies its
 * own view lifecycle owner. The owner is created in onViewCreated and moved through start, resume,
 * pause and stop by the matching fragment callbacks. It is destroyed and dropped in onDestroyView,
 * so each new view gets a new owner.
 */
package com.elnofen.pickerandroid.photopicker.Util;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;

import com.elnofen.pickerandroid.photopicker.Injector;
import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPickerViewModel;

public abstract class KgsFragment extends Fragment
{
    public UnsplashPickerViewModel mainViewModel;
    public AppCompatActivity ownerActivity;

    public KgsFragment()
    {
    }

    public void setFragmentName()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment in the same activity gets the same view model
        // instance.
        mainViewModel = new ViewModelProvider(requireActivity(), Injector.INSTANCE.createPickerViewModelFactory()).get(UnsplashPickerViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must call super.onViewCreated before using getViewLifecycleOwner; until then
        // it returns null.
        viewLifecycleOwner = new KgsFragment.ViewLifecycleOwner();
        viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Nullable
    public KgsFragment.ViewLifecycleOwner viewLifecycleOwner;

    @Nullable
    @Override
    public LifecycleOwner getViewLifecycleOwner() {
        return viewLifecycleOwner;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Null when no view was created, because onViewCreated then never runs, so the event is
        // skipped.
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_START);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewLifecycleOwner != null) {
            // Moving to destroyed lets lifecycle-aware observers such as LiveData drop their
            // registrations for this view. After this, getViewLifecycleOwner returns null until
            // the next view is created.
            viewLifecycleOwner.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            viewLifecycleOwner = null;
        }
    }

    public static class ViewLifecycleOwner implements LifecycleOwner {

        /**
         * Starts in INITIALIZED; the fragment callbacks above are its only source of events.
         */
        public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        ViewLifecycleOwner() {
        }

        @Override
        public LifecycleRegistry getLifecycle() {
            return lifecycleRegistry;
        }
    }

}
