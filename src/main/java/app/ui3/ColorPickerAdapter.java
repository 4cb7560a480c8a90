/*
 * Shows color swatches in a RecyclerView and tracks one selected color, drawn as a ring on the row
 * whose color equals it. The one-argument constructor takes its list from IntegerListHolder,
 * seeding the holder from defaultColors when it has no values yet. Tapping a row stores its color
 * as selected, reports it to the listener and then redraws all rows so the ring moves from the old
 * row to the new one.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cyvolix.belbenor.R;

import app.download.IntegerListHolder;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    /**
     * While this is null, taps on rows are ignored and selection does not change.
     */
    public ColorPickerAdapter.OnColorSelectedListener listener;
    public Context context;
    public LayoutInflater inflater;
    public List<Integer> colors;

    /**
     * An ARGB color int matched against list entries in onBindViewHolder; it starts as the
     * blue_color_picker resource color.
     */
    public int selectedColor;

    public ColorPickerAdapter(@NonNull Context context) {
        // If the holder has no values, defaultColors goes through replaceValues and its return
        // value becomes the list; otherwise the held list is used directly.
        this(context, IntegerListHolder.getInstance().getValues() == null ? IntegerListHolder.getInstance().replaceValues(defaultColors(context)) : IntegerListHolder.getInstance().getValues());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ColorPickerAdapter(@NonNull Context context, @NonNull List<Integer> colors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        this.selectedColor = ContextCompat.getColor(context, R.color.blue_color_picker);
    }

    /**
     * Builds a new list of twelve resource colors in a fixed order on each call, starting with
     * black and white.
     */
    public static List<Integer> defaultColors(Context context) {
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(context, R.color.black));
        colors.add(ContextCompat.getColor(context, R.color.white));
        colors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.green_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.red_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
        colors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
        return colors;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void addColor(Integer colorCode) {
        Log.d("colorCode", "color " + colorCode);
        // contains uses Integer equality, so adding a color value already in the list, such as
        // white a second time, changes nothing.
        if (!colors.contains(colorCode)) {
            Log.d("colorCode", "added " + colorCode);
            colors.add(colorCode);
        }
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        Log.d("SelecttionTest", "position");
        holder.colorView.setBackgroundColor(colors.get(position));
        // The Integer is unboxed, so this compares color values rather than object identity.
        if (selectedColor == colors.get(position)) {
            holder.selectionRing.setBackgroundResource(R.drawable.black_rect_2);
        } else {
            Log.d("SelecttionTest", "not  Selected");
            // Resource id 0 clears the background, so a recycled holder loses a ring left from a
            // previous row.
            holder.selectionRing.setBackgroundResource(0);
        }
    }

    @Override
    public ColorPickerAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(v);
    }

    public void setListener(ColorPickerAdapter.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private void drawColorSwatch(View colorView, int color) {
        colorView.setVisibility(View.VISIBLE);
        ShapeDrawable colorShape = new ShapeDrawable(new OvalShape());
        colorShape.setIntrinsicHeight(20);
        colorShape.setIntrinsicWidth(20);
        colorShape.setBounds(new Rect(0, 0, 20, 20));
        colorShape.getPaint().setColor(color);
        ShapeDrawable colorBackground = new ShapeDrawable(new OvalShape());
        colorBackground.setIntrinsicHeight(5);
        colorBackground.setIntrinsicWidth(5);
        colorBackground.setBounds(new Rect(0, 0, 5, 5));
        colorBackground.getPaint().setColor(Color.WHITE);
        colorBackground.setPadding(10, 10, 10, 10);

        Drawable[] drawableArr = new Drawable[2];
        drawableArr[0] = colorBackground;
        drawableArr[1] = colorShape;
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);

        colorView.setBackgroundDrawable(layerDrawable);
    }

    /**
     * Only stores the value; the ring moves when rows are next bound.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public interface OnColorSelectedListener {

        void onColorSelected(int colorCode, View view);

    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout selectionRing;
        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // selectionRing carries the ring background and colorView the swatch fill.
            selectionRing = itemView.findViewById(R.id.relative_layout);
            colorView = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION means the holder is no longer tied to a list item, so there
                        // is no color to read.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Selection is updated before the callback, then notifyDataSetChanged
                        // rebinds rows so the old ring is cleared.
                        selectedColor = colors.get(getAdapterPosition());
                        Log.d("SelecttionTest", "pos " + getAdapterPosition() + " selectedColor " + selectedColor);
                        listener.onColorSelected(colors.get(getAdapterPosition()), view);
                        ColorPickerAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }


}
