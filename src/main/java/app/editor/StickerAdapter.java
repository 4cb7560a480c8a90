package app.editor;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;

import app.sticker2.EditEvent;

import java.util.ArrayList;

/**
 * Options list with two render modes, chosen by currentAlpha. At 255 the list is enabled: the
 * selected item shows its selected icon and the item with id 2 uses defaultAlpha. At any other
 * value every item shows its plain icon at that alpha and clicks are ignored.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * List of edit options
     */
    public ArrayList<EditEvent> items;
    /**
     * On Click listener for items
     */
    public View.OnClickListener clickListener;

    /**
     * Option listener for option selection
     */
    public OptionListener listener;

    /**
     * Parent recycler view holding the recycler
     */
    public RecyclerView recyclerView;

    /**
     * Indicates the id of the current selected option
     */
    public int selectedIndex;

    /**
     * defaultAlpha only affects the item with id 2, and only in enabled mode. currentAlpha 255
     * means enabled; any other value means disabled.
     */
    public int defaultAlpha=255;
    public int currentAlpha=255;
    /**
     * Instantiates a new Sticker adapter.
     *
     * @param rvEditOptions the rv edit options
     */
    public StickerAdapter(RecyclerView rvEditOptions) {
        // EditorFragment indexes EditEvent.getAll() by the same positions, so both lists must keep
        // the same order.
        items = EditEvent.getAll();
        recyclerView = rvEditOptions;
        selectedIndex = 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, final int position) {
        EditEvent item = items.get(position);
        if(currentAlpha!=255){
            holder.setImage(item.icon);
            holder.setAlpha(currentAlpha);
        }else {
            if (selectedIndex == item.id) {
                holder.setImage(item.selectedIcon);
            } else {
                holder.setImage(item.icon);
            }
            holder.setAlpha(currentAlpha);
            // Item 2 overrides the icon and alpha set just above, so it never shows its selected
            // icon.
            if(item.id==2){
                holder.setImage(item.icon);
                holder.setAlpha(defaultAlpha);
                Log.d("alpha test","kkk "+defaultAlpha);
            }
        }

        holder.setScale(ImageView.ScaleType.FIT_CENTER);

        holder.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the list is dimmed.
                if(currentAlpha==255) {

                    // Passes the position captured when this holder was bound.
                    listener.onOptionSelected(position);
                }
            }
        });
    }


    @Override
    @NonNull
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tool_edit_option, parent, false);
        // Each item is 20% of the screen width taken from system display metrics, not the parent's
        // width. For example, a 1080 px wide display gives 216 px items.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.2);
        return new StickerViewHolder(view, width);
    }

    /**
     * Accepts 0–255. The change shows only after the caller notifies the adapter.
     */
    public void setCurrentAlpha(int alpha){
        this.currentAlpha=alpha;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.listener = optionListener;
    }

    /**
     * Stores the item's id, not the position, because onBindViewHolder compares selectedIndex with
     * item.id.
     */
    public void selectPosition(int position) {
        selectedIndex=items.get(position).id;
    }

    public void setDefaultAlpha(int alpha) {
        this.defaultAlpha=alpha;
    }

    /**
     * The type Sticker view holder.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {


        /**
         * The Background button.
         */
        public ImageButton backgroundButton;

        /**
         * The Parent layout.
         */
        public LinearLayout parentLayout;

        /**
         * The Item width.
         */
        public int itemWidth;


        /**
         * Instantiates a new Sticker view holder.
         *
         * @param view the view
         * @param w    the width
         */
        public StickerViewHolder(@NonNull View view, int w) {
            super(view);
            backgroundButton = view.findViewById(R.id.iv_background_image);
            parentLayout = view.findViewById(R.id.linear_parent);
            itemWidth = w;
            setItemWidth(w);

        }


        /**
         * Sets background.
         *
         * @param color the color
         */
        public void setBackground(int color) {
            backgroundButton.setBackgroundColor(color);

        }


        /**
         * Sets image.
         *
         * @param drawableResId the drawable res id
         */
        public void setImage(int drawableResId) {


            backgroundButton.setImageResource(drawableResId);
        }



        public void setAlpha(int alpha){
            Log.d("alpha test","kkk "+alpha);


            // Image alpha runs 0–255, so the 127 used by the fragment is about half opacity.
            backgroundButton.setImageAlpha(alpha);

        }

        /**
         * Sets scale.
         *
         * @param scaleType the scale type
         */
        public void setScale(ImageView.ScaleType scaleType) {
            backgroundButton.setScaleType(scaleType);
        }


        /**
         * Sets item width.
         *
         * @param w the w
         */
        public void setItemWidth(int w) {
            parentLayout.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Listener for edit option selection.
     */
    public interface OptionListener {
        /**
         * @param position The position of the selected option
         * On Option Selected.
         */
        void onOptionSelected(int position);
    }
}
