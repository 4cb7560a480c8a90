/*
 * Pairs a view with a bitmap in two public, mutable fields set at construction.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.view.View;

public class ViewBitmapPair {
    public View view;
    public Bitmap bitmap;

    public ViewBitmapPair(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
