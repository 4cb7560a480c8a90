// Stand-in for the support library's AppCompatDialog, which the served ratingdialog 1.0.8 extends;
// the build is androidx and leaves the support library out: androidx's AppCompatDialog.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {

    public AppCompatDialog(Context context) {
        super(context);
    }
}
