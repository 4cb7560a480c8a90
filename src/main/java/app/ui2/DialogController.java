/*
 * Contract for creating and showing a progress dialog, posting delayed work, dismissing, and
 * editor discard or close events.
 */
package app.ui2;

import android.app.ProgressDialog;

import androidx.annotation.Nullable;

public interface DialogController {
    ProgressDialog createDialog(String title);

    void showProgressDialog();

    void postDelayed(long timeMs, @Nullable Runnable run);

    void dismiss();

    void onEditorDiscarded();

    void onEditorClosed();
}
