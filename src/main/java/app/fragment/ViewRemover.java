/*
 * Runnable that removes an overlay view from its parent when run; DeviceInfoHelper posts it with
 * runOnUiThread once the view has been captured, since view hierarchy changes belong on the UI
 * thread.
 */
package app.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class ViewRemover implements Runnable {

    public final ViewTreeObserver.OnGlobalLayoutListener host;
    public final ViewGroup parentView;
    public final RelativeLayout overlayView;

    public ViewRemover(ViewTreeObserver.OnGlobalLayoutListener host, ViewGroup parentView, RelativeLayout overlayView) {
        this.host = host;
        this.parentView = parentView;
        this.overlayView = overlayView;
    }


    @Override
    public void run() {
        this.parentView.removeView(overlayView);
    }
}
