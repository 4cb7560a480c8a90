/*
 * Shows a horizontal strip of stickers through StickerAdapter and forwards a tapped item to a
 * SelectionListener. Items and listener are set as fields by newInstance rather than passed as
 * arguments. The adapter only exists after onViewCreated, so calling updateItems before then just
 * stores the list, which setupRecycler then uses.
 */
package app.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor2.BaseFragment;
import app.sticker2.StickerImage;
import app.ui.binding.FragmentToolStickerBinding;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class StickerFragment extends BaseFragment implements StickerAdapter.ClickListener {

    public ArrayList<StickerImage> items;
    public FragmentToolStickerBinding binding;
    public SelectionListener listener;
    public StickerAdapter adapter;

    public interface SelectionListener {
        void onItemSelected(StickerImage item);
    }

    /**
     * A public no-argument constructor, as the fragment framework needs for re-creation;
     * newInstance is what fills items and listener.
     */
    public StickerFragment() {
        super();
    }

    public static StickerFragment newInstance(ArrayList<StickerImage> items, SelectionListener listener) {
        StickerFragment fragment = new StickerFragment();
        fragment.items = items;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Registers this fragment as the adapter's click listener, so taps come back to onItemClick.
     */
    public void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvEditOptions.setLayoutManager(layoutManager);
        adapter= new StickerAdapter(binding.rvEditOptions, items);
        binding.rvEditOptions.setNestedScrollingEnabled(false);
        binding.rvEditOptions.setAdapter(adapter);
        adapter.setListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvEditOptions, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    /**
     * Replaces both the fragment's list and the adapter's list, so positions in onItemClick stay
     * aligned with what is displayed.
     */
    public void updateItems(ArrayList<StickerImage> items) {
        this.items = items;
        if (adapter != null) {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the same list the adapter is displaying.
        listener.onItemSelected(items.get(position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentToolStickerBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

}
