/*
 * Shows StickerImage thumbnails in a horizontal strip, each cell 20% of the screen width, and
 * reports taps by adapter position to a ClickListener. The items list is held by reference, so a
 * caller that swaps or edits it must notify the adapter, as StickerFragment.updateItems does.
 */
package app.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.cyvolix.belbenor.R;

import app.sticker2.StickerImage;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public RecyclerView recyclerView;
    public ArrayList<StickerImage> items;
    public ClickListener listener;

    public StickerAdapter(RecyclerView recyclerView, ArrayList<StickerImage> items) {
        this.recyclerView = recyclerView;
        this.items = items;
    }

    public interface ClickListener {
        void onItemClick(int position);
    }

    public static ClickListener getListener(StickerAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Each bind gives the ImageView a mutable copy of the item's bitmap, never the stored one,
        // and a new copy is made on every rebind.
        Bitmap originalThumb = items.get(position).bitmap;
        viewHolder.setImage(originalThumb.copy(originalThumb.getConfig(), true));
        viewHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The position is captured at bind time, while the listener is looked up at click time, so
        // setListener can be called after items are bound.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(StickerAdapter.this).onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.layout_tool_sticker, viewGroup, false);
        // The width comes from the whole display, not the parent: a 1080 px wide screen gives 216
        // px cells.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.2);
        ViewHolder viewHolder = new ViewHolder(view, width);
        return viewHolder;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the image view and its container; the constructor fixes the container's width once,
     * with the height set to MATCH_PARENT.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public LinearLayout container;
        public int width;

        public ViewHolder(@NonNull View view, int width) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_background_image);
            container = (LinearLayout) view.findViewById(R.id.linear_parent);
            this.width = width;
            setContainerWidth(width);
        }


        public void setImageBackgroundColor(int color) {
            imageView.setBackgroundColor(color);
        }

        public void setImage(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        public void setScaleType(ImageView.ScaleType scaleType) {
            imageView.setScaleType(scaleType);
        }

        public void setContainerWidth(int width) {
            // New LinearLayout params replace whatever layout params the layout file gave the
            // container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
        }
    }

}
