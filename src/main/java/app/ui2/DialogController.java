package app.ui2;

import android.app.ProgressDialog;

import b.b.i0;

/**
 * Creates, shows, schedules and dismisses a progress dialog for a screen.
 */
public interface DialogController {
    ProgressDialog createDialog(String title);

    void show2();

    void postDelayed2(long timeMs, @i0 Runnable run);

    void dismiss();
}
