// Stand-in for the support library's DrawableCompat, which the served ratingdialog 1.0.8 calls:
// androidx's DrawableCompat under the old name.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
