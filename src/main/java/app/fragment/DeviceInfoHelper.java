/*
 * Renders a DeviceInfoView off screen inside a given parent, captures it as an image at the file
 * path held in title, and then emails that file. mailDeviceInfo reuses an existing file or calls
 * attachDeviceInfo. That method adds the view invisibly at full screen size and waits for one
 * layout pass. A new thread then sleeps two seconds, captures the view, posts a ViewRemover to the
 * UI thread and calls the callback. title is both the capture path and the attachment path, so the
 * two match.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvolix.belbenor.drawer.DeviceInfoView;

import java.io.File;

import app.download.AppHelper;
import app.download.LayoutUtils;
import app.ui3.RatingPrompt;

public class DeviceInfoHelper {

    public static final String TAG = DeviceInfoHelper.class.getName();
    public String deviceInfo;
    /**
     * File path the capture is written to and the email attaches; it is final, so one helper
     * always targets one file.
     */
    public final String title;
    public AppCompatActivity activity;

    public DeviceInfoHelper(AppCompatActivity activity, String title, String deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.title = title;
    }

    /**
     * The image at the path (title) is produced once and then reused. If it exists, the email goes
     * out at once with no dialog. Otherwise a progress dialog stays up until attachDeviceInfo calls
     * back, and is dismissed before sending.
     */
    public void mailDeviceInfo(ViewGroup parentView) {
        if (new File(title).exists()) {
            AppHelper.sendFeedbackEmail(activity, title, true);
        } else {
            // The dialog is shown only on the capture path, because a reused file needs no
            // rendering wait.
            final ProgressDialog dialog = AppHelper.createProgressDialog(activity);
            dialog.setMessage("Processing...");
            dialog.show();
            attachDeviceInfo(parentView, () -> {
                dialog.dismiss();
                AppHelper.sendFeedbackEmail(activity, title, true);
            });
        }
    }

    public void attachDeviceInfo(final ViewGroup parentView, DelayCallback delayCallback) {
        final String title = this.title;
        final RelativeLayout deviceInfoView = new DeviceInfoView(activity, deviceInfo, RatingPrompt.isAppRated());
        // INVISIBLE, unlike GONE, keeps the view in measure and layout, so it gets real bounds to
        // capture without being seen.
        deviceInfoView.setVisibility(View.INVISIBLE);
        parentView.addView(deviceInfoView);
        // Sizes are set after addView because the parent supplies default layout params on add;
        // before that getLayoutParams() has nothing to change.
        deviceInfoView.getLayoutParams().width = LayoutUtils.getScreenWidth(activity);
        deviceInfoView.getLayoutParams().height = LayoutUtils.getScreenHeight(activity);
        parentView.requestLayout();
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After a delay, process the laid-out view and remove it again on the UI thread
                new Thread(() -> {
                    try {
                        // If this sleep is interrupted, the capture, the removal and the callback
                        // are all skipped.
                        Thread.sleep(2000);
                        LayoutUtils.captureView(deviceInfoView, title);
                        // The listener itself is passed as host; the removal only runs once the UI
                        // thread gets to it.
                        activity.runOnUiThread(new ViewRemover(this, parentView, deviceInfoView));
                        // The callback runs on this capture thread, right after the removal was
                        // posted and possibly before it has run.
                        if (delayCallback != null)
                            delayCallback.onFinished();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
                Log.d(TAG, "onCreate: device info: " + title);
                // Removing the listener on its first call starts only one capture thread; later
                // layout passes would otherwise start more.
                parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        Log.d(TAG, "onCreate: device info: " + title);
    }

    public interface DelayCallback {
        void onFinished();
    }

}
