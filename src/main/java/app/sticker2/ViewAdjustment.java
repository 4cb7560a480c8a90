package app.sticker2;

import android.view.View;

// pairs a view with its image adjustments
public class ViewAdjustment {
    public View view;
    public ImageAdjustments adjustment;

    /**
     * Both references are shared, so edits to the adjustment show here.
     */
    public ViewAdjustment(View view, ImageAdjustments adjustment) {
        this.view = view;
        this.adjustment = adjustment;
    }
}
