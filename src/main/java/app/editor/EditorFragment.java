/*
 * Drives the edit-options strip and the adjustment seek bar of a sticker editor. onViewCreated
 * builds the horizontal option list and the seek bar. After that, each update method reads the
 * editor's selected view and either dims the options and hides the seek bar, or shows the options
 * at full alpha; for option ids 3, 4 and 5 it also shows a seek bar loaded with that sticker's
 * brightness, contrast or opacity. Taps arrive from StickerAdapter through onOptionSelected, which
 * also notifies the callback, and seek-bar moves go to the view model and the layout listener. The
 * update methods need onViewCreated to have run, since binding and adapter are created there.
 */
package app.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvolix.belbenor.R;

import app.ui.binding.ToolEditBinding;
import app.editor2.BaseFragment;
import app.sticker2.EditEvent;
import app.sticker2.ImageAdjustments;
import app.ui2.LayoutListener;

import java.util.HashSet;

import ja.burhanrashid52.photoeditor.LayerPhotoEditor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Registers itself as the adapter's option listener in setupRecycler, so taps the adapter accepts
 * land in onOptionSelected.
 */
public class EditorFragment extends BaseFragment implements StickerAdapter.OptionListener {

    /**
     * The Binding.
     */
    public ToolEditBinding binding;
    /**
     * Adapter to bind the recycler item
     */
    public StickerAdapter adapter;


    /**
     * Told to reset when a seek-bar drag starts and given the final progress and option id when it
     * stops; it may be null, and both calls are then skipped.
     */
    public LayoutListener listener;


    /**
     * Views that count as adjustable stickers; a selected view outside this set gets the dimmed
     * state with the seek bar hidden.
     */
    public HashSet<View> selectedViews;

    /**
     * Editor queried for its currently selected view on every update.
     */
    public LayerPhotoEditor stickerView;



    public EditorCallback callback;


    /**
     * Sets the three fields directly on the new instance; they must be in place before
     * onViewCreated, which reads stickerView and selectedViews.
     */
    public static EditorFragment newInstance(EditorCallback callback, HashSet<View> selectedViews,LayerPhotoEditor stickerView) {
        EditorFragment fragment = new EditorFragment();
        fragment.callback = callback;
        fragment.selectedViews=selectedViews;
        fragment.stickerView=stickerView;
        return fragment;
    }


    /**
     * Resets to the no-sticker look: the options stay visible but are dimmed to alpha 127, which
     * also makes the adapter ignore taps, and the seek bar is hidden.
     */
    public void showOptions(){
        Log.d("stickerTest","hide var");
        binding.rvEditOptions.setVisibility(View.VISIBLE);
        binding.seekbarContainer.setVisibility(View.GONE);
        adapter.setCurrentAlpha(127);

        adapter.notifyDataSetChanged();
    }
    public void setSeekListener(LayoutListener layoutListener){
        listener=layoutListener;
    }

    /**
     * Chooses between the dimmed state and the active state; the passed view must be in
     * selectedViews and the selection must not be tagged "text". In the active state the options
     * return to alpha 255 and accept taps, and the seek bar reappears only for option id 3, 4 or
     * 5, keeping its last progress.
     */
    public void updateLayout(View newStickerView){
        Log.d("stickerTest","update layout");

        View sticker=stickerView.getSelectedView();

        if (sticker==null||sticker.getTag()=="text"||!selectedViews.contains(newStickerView)){
            Log.d("deselet test","null");
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);

            adapter.notifyDataSetChanged();
            return;
        }
        Log.d("deselet test","not  null");
        Log.d("select check","update layout");

        if (sticker==null) {
            Log.d("select check","update layout true");
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);

            adapter.notifyDataSetChanged();
            return;
        }
        Log.d("select check","update layout false");
        binding.rvEditOptions.setVisibility(View.VISIBLE);
        adapter.setCurrentAlpha(255);
        adapter.notifyDataSetChanged();
        // selectedIndex holds an EditEvent id rather than a list position, because selectPosition
        // stores items.get(position).id.
        if(adapter.selectedIndex==3||adapter.selectedIndex==4||adapter.selectedIndex==5){
            binding.seekbarContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads the seek bar from the selected sticker's stored adjustments: with option id 4
     * selected and a stored contrast of 60, the bar moves to 60. SeekBar calls onProgressChanged
     * for programmatic changes too, so a changed value is also written back through
     * updateImageState.
     */
    public void updateProgressBar(View newStickerView)throws Exception{
        View sticker=stickerView.getSelectedView();
        if (sticker==null||sticker.getTag()=="text"||!selectedViews.contains(sticker)){
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);
            adapter.notifyDataSetChanged();
            return;

        }
        ImageAdjustments imageAdjustments;
        // If the view model throws or has no stored adjustments for the sticker, default
        // adjustments are used so the seek bar still gets a value.
        try{
            imageAdjustments=viewModel.getViewParams(sticker);
        }catch (Exception e){
            imageAdjustments=new ImageAdjustments();
        }
        if(imageAdjustments==null){
            imageAdjustments=new ImageAdjustments();
        }

        ImageAdjustments finalImageAdjustments= imageAdjustments;
        // frmBorder's tag holds the sticker's selection flag; a missing tag counts as not
        // selected, and then nothing is changed.
        FrameLayout frmBorder = sticker.findViewById(R.id.frmBorder);

        Boolean isSelected= (Boolean) frmBorder.getTag();
        if (isSelected!=null && isSelected) {
            Log.d("select check","update probar");

            binding.rvEditOptions.setVisibility(View.VISIBLE);
            if (adapter.selectedIndex == 3) {
                binding.seekbarContainer.setVisibility(View.VISIBLE);
                binding.seekBar.setProgress(finalImageAdjustments.brightness);
            } else if (adapter.selectedIndex == 4) {
                binding.seekbarContainer.setVisibility(View.VISIBLE);

                binding.seekBar.setProgress(finalImageAdjustments.contrast);
            } else if (adapter.selectedIndex == 5) {
                binding.seekbarContainer.setVisibility(View.VISIBLE);
                binding.seekBar.setProgress(finalImageAdjustments.opacity);
            }
        }
        return;
    }

    /**
     * Sets defaultAlpha, which the adapter applies only to option id 2 while currentAlpha is 255:
     * 255 for a view tagged "image", 127 for any other non-text view. A null or text view gets the
     * dimmed state instead.
     */
    public void updateSaveBar(View sticker){
        Log.d("stickerTest","update save bar");
        if (sticker==null||sticker.getTag()=="text"){
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);
            adapter.notifyDataSetChanged();
        }else if(sticker.getTag() == "image"){
        adapter.setDefaultAlpha(255);
        adapter.notifyDataSetChanged();
        }else {
            adapter.setDefaultAlpha(127);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Creates the adapter and a horizontal list with overscroll bounce; every method that touches
     * adapter depends on this having run.
     */
    private void setupRecycler() {
        Log.d("stickerTest","recycler");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvEditOptions.setLayoutManager(manager);
        adapter = new StickerAdapter(binding.rvEditOptions);
        binding.rvEditOptions.setNestedScrollingEnabled(false);
        binding.rvEditOptions.setAdapter(adapter);

        adapter.setOptionListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(binding.rvEditOptions, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    }



    /**
     * The seek bar starts hidden until an adjustable option is chosen for a selected sticker.
     */
    private void setupSeekBar(){
        Log.d("stickerTest","initializebar");
        binding.seekbarContainer.setVisibility(View.GONE);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("stickerLoss",progress+" in on progress changed");

                // Runs on every progress change, from the user or from setProgress, and passes the
                // selected option id together with app.editor2.EditorFragment's static
                // stickerViews.
                viewModel.updateImageState(adapter.selectedIndex, progress,app.editor2.EditorFragment.stickerViews);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(listener!=null){

                    listener.reset();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                if(listener!=null){

                    // Only the final value of a drag reaches the listener, together with the
                    // option id it applies to.
                    listener.onSizeChanged(progress,adapter.selectedIndex);
                }
                Log.d("seekbar test",progress+" ");
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ToolEditBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setups must come before the state check below, which uses adapter and binding.
        setupRecycler();
        setupSeekBar();
        View sticker;
        // stickerView is set only by newInstance, so a fragment built any other way has none.
        if(stickerView!=null){
            sticker=stickerView.getSelectedView();
        }else{
            sticker=null;
        }


        Log.d("stickerTest","view created");
        if (sticker==null||sticker.getTag()=="text"||!selectedViews.contains(sticker)){
            Log.d("editor test","on view created");
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);
            adapter.notifyDataSetChanged();
            return;
        }

        // A valid selected sticker skips the dimmed state and only has its option-2 alpha set; on
        // first creation currentAlpha keeps the adapter's default of 255.
        updateSaveBar(sticker);
    }



    /**
     * Callback for sticker option selection.
     */
    public interface EditorCallback {
        /**
         * @param item The EditItem to which the selected sticker was tagged
         * OnOptionSelected.
         */
        void onStickerSelected(EditEvent item);
    }
    @Override
    public void onOptionSelected(int position) {
        // The tapped position becomes the selected option id before the icons are redrawn, so the
        // highlighted icon follows the tap.
        adapter.selectPosition(position);
        adapter.notifyDataSetChanged();

        // The item is looked up by position in a fresh EditEvent.getAll(), which must match the
        // adapter's order.
        // callback is null on an instance the system recreated, as newInstance's fields are.
        if(callback!=null){
            callback.onStickerSelected(EditEvent.getAll().get(position));
        }
        View sticker;
        if(stickerView!=null){
            sticker=stickerView.getSelectedView();
        }else{
            sticker=null;
        }

        if (sticker==null||sticker.getTag()=="text"||!selectedViews.contains(sticker)){
            binding.rvEditOptions.setVisibility(View.VISIBLE);
            binding.seekbarContainer.setVisibility(View.GONE);
            adapter.setCurrentAlpha(127);
            adapter.notifyDataSetChanged();
            return;
        }
        FrameLayout frmBorder = sticker.findViewById(R.id.frmBorder);

        Boolean isSelected= (Boolean) frmBorder.getTag();
        // Without a selected border the option is still recorded, but the seek bar is left as it
        // was.
        if (isSelected==null || !isSelected)
            return;
        Log.d("select check","update probar");

        final ImageAdjustments viewParams;

            if(sticker!=null && viewModel.getViewParams(sticker)!=null){
                viewParams=viewModel.getViewParams(sticker);

            }else{
                viewParams=new ImageAdjustments();

            }


        binding.rvEditOptions.setVisibility(View.VISIBLE);
        // Ids 1 and 2 hide the seek bar, and 3, 4 and 5 show it with brightness, contrast or
        // opacity; tapping the option with id 5, for example, sets the bar to the stored opacity.
        // Any other id leaves the visibility unchanged.
        switch (adapter.selectedIndex) {
            case 2:
                binding.seekbarContainer.setVisibility(View.GONE);
                break;
            case 1:
                binding.seekbarContainer.setVisibility(View.GONE);
                break;
            case 3:
                binding.seekbarContainer.setVisibility(View.VISIBLE);
                binding.seekBar.setProgress(viewParams.brightness);

                break;
            case 4:
                binding.seekbarContainer.setVisibility(View.VISIBLE);
                binding.seekBar.setProgress(viewParams.contrast);
                break;
            case 5:
                binding.seekbarContainer.setVisibility(View.VISIBLE);
                binding.seekBar.setProgress(viewParams.opacity);
                break;
        }


    }
}
