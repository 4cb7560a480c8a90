// Stand-in for the support library's ContextCompat, which the served ratingdialog 1.0.8 calls:
// androidx's ContextCompat under the old name.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
