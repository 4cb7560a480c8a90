/*
 * Hosts the background picker: a view-binding layout with two horizontal lists, one driven by a
 * CategoryAdapter and one by a BackgroundAdapter, both built from the viewModel and lifecycleOwner
 * inherited from BaseFragment. The binding is inflated in onCreateView and the adapters are
 * created in onViewCreated, so both setup methods depend on that order. onResume then refreshes
 * the BackgroundAdapter rows.
 */
package app.background;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.ToolBackgroundBinding;
import app.editor2.BaseFragment;

import java.lang.ref.WeakReference;

public class BackgroundFragment extends BaseFragment {

    public BackgroundFragment() {

    }

    /**
     * Assigned in onCreateView and null until then, so the list setup methods must not run before
     * it.
     */
    public ToolBackgroundBinding binding;
    public BackgroundAdapter backgroundAdapter;
    public CategoryAdapter categoryAdapter;

    public static BackgroundFragment newInstance(String param1, String param2) {
        BackgroundFragment fragment = new BackgroundFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework adds the returned root
        // view to the container itself.
        binding = ToolBackgroundBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("casey_fix_debug", "onBindViewHolder: pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("casey_fix_debug", "onBindViewHolder: resume");
        // Rebinds every row when the fragment returns, so state changed while it was paused is
        // redrawn.
        if(backgroundAdapter!=null)
            backgroundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are set up for each new view, after a restore with saved state too.
        setupRecentList();
        setupCategoryList();
    }
    private void setupRecentList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which matches the horizontal
        // over-scroll set up below.
        linearLayoutManager.setOrientation(0);

        binding.rvBackgroundCategory.setLayoutManager(linearLayoutManager);
        // Fills rvBackgroundCategory with a CategoryAdapter that receives the shared viewModel,
        // the lifecycleOwner and the RecyclerView itself.
        categoryAdapter = new CategoryAdapter(viewModel, lifecycleOwner, binding.rvBackgroundCategory);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        binding.rvBackgroundCategory.setHasFixedSize(true);
        // Nested scrolling is off, so swiping this strip does not drive a scrolling parent.
        binding.rvBackgroundCategory.setNestedScrollingEnabled(false);
        binding.rvBackgroundCategory.setAdapter(categoryAdapter);
        // Adds the library's bounce effect at both ends of the list, on the horizontal axis.
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvBackgroundCategory, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    private void setupCategoryList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(0);

        binding.rvBackgroundData.setLayoutManager(linearLayoutManager);
        // Fills rvBackgroundData with a BackgroundAdapter. requireContext() throws if the fragment
        // is not attached, and the adapter gets the context only through a WeakReference.
        backgroundAdapter = new BackgroundAdapter(new WeakReference<>(requireContext()), viewModel, lifecycleOwner, binding.rvBackgroundData);
        binding.rvBackgroundData.setHasFixedSize(true);
        binding.rvBackgroundData.setNestedScrollingEnabled(false);
        binding.rvBackgroundData.setAdapter(backgroundAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvBackgroundData, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

}
