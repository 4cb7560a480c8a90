/*
 * Hosts a filter tool panel made of two horizontal lists, one of filter categories and one of
 * filter thumbnails, both driven by the inherited viewModel and lifecycleOwner. onCreateView
 * inflates the binding, and only then does onViewCreated build both adapters, because each setup
 * method reads binding. A layout listener sizes the back button to 60% of the thumbnail list's
 * height once that list has been measured. The chosen factory method decides whether the back
 * button is shown and whether its clicks reach a Callback.
 */
package app.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor2.BaseFragment;
import app.ui.binding.ToolFilterBinding;

import java.lang.ref.WeakReference;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FilterPanelFragment extends BaseFragment {

    /**
     * Receives the back button's click; it is only reached when the panel was built with a
     * listener and the button is visible.
     */
    public interface Callback {
        void onClose();
    }

    public ToolFilterBinding binding;
    public FilterCategoryAdapter filterAdapter;
    public FilterDataAdapter thumbnailAdapter;
    public Callback listener = null;
    public boolean hasCloseButton = false;

    /**
     * Static entry point that the layout listener in onViewCreated uses to resize the back button.
     */
    public static void refreshPreviewHeight(FilterPanelFragment filterPanelFragment) {
        filterPanelFragment.adjustPreviewHeight();
    }

    /**
     * Shows the back button and forwards its clicks to listener; a null listener is allowed and
     * its clicks are simply ignored.
     */
    public static FilterPanelFragment newInstance(Callback listener) {
        FilterPanelFragment fragment = new FilterPanelFragment();
        fragment.listener = listener;
        fragment.hasCloseButton = true;
        return fragment;
    }

    /**
     * Builds a panel whose back button is hidden and which has no listener.
     */
    public static FilterPanelFragment newInstance() {
        FilterPanelFragment fragment = new FilterPanelFragment();
        fragment.listener = null;
        fragment.hasCloseButton = false;
        return fragment;
    }

    /**
     * Category list: horizontal, fixed size, nested scrolling off, plus a horizontal over-scroll
     * bounce effect.
     */
    private void setupFilterRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvFilterCategory.setLayoutManager(layoutManager);
        filterAdapter = new FilterCategoryAdapter(viewModel, lifecycleOwner, binding.rvFilterCategory);
        binding.rvFilterCategory.setHasFixedSize(true);
        binding.rvFilterCategory.setNestedScrollingEnabled(false);
        binding.rvFilterCategory.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvFilterCategory, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    private void setupThumbnailRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvFilterData.setLayoutManager(layoutManager);
        // requireContext throws if the fragment is not attached, so this setup may only run while
        // attached, as it does from onViewCreated; the adapter gets the context through a weak
        // reference.
        WeakReference<Context> context = new WeakReference<>(requireContext());
        thumbnailAdapter = new FilterDataAdapter(context, viewModel, lifecycleOwner, binding.rvFilterData);
        binding.rvFilterData.setHasFixedSize(true);
        binding.rvFilterData.setNestedScrollingEnabled(false);
        binding.rvFilterData.setAdapter(thumbnailAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvFilterData, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    /**
     * Sets the back button's height to 60% of the thumbnail list's current height, truncated to an
     * int; for example, a 200 px list gives 120 px. A list that has not been measured yet reports
     * 0, which sets the height to 0.
     */
    private void adjustPreviewHeight() {
        int thumbsHeight = binding.rvFilterData.getHeight();
        int preferredHeight = (int) (thumbsHeight * 0.6);
        ViewGroup.LayoutParams layoutParams = binding.filterBackButton.getLayoutParams();
        layoutParams.height = preferredHeight;
        binding.filterBackButton.setLayoutParams(layoutParams);
    }


    public boolean getHasCloseButton() {
        return hasCloseButton;
    }

    public void setHasCloseButton(boolean value) {
        hasCloseButton = value;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment's own getLayoutInflater rather than the inflater parameter;
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ToolFilterBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // thumbnailAdapter is only created in onViewCreated, so the null check covers a resume
        // with no view set up; otherwise the thumbnails are rebound each time the fragment
        // resumes.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupFilterRecycler();
        setupThumbnailRecycler();

        ViewTreeObserver viewTreeObserver = binding.rvFilterData.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until the thumbnail list has a non-zero height and
                // then removes itself. The resize below still runs on every call, including passes
                // where the height is 0.
                if (binding.rvFilterData.getHeight() > 0) {
                    binding.rvFilterData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                refreshPreviewHeight(FilterPanelFragment.this);
            }
        });

        // hasCloseButton is only read here, so a later setHasCloseButton call has no effect until
        // the view is created again.
        if (hasCloseButton) {
            binding.filterBackButton.setVisibility(View.VISIBLE);
            binding.filterBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        } else {
            binding.filterBackButton.setVisibility(View.GONE);
        }
    }
}
