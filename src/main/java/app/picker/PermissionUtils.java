/*
 * Wraps Android runtime permission checks and Nammu permission requests for storage and camera,
 * plus a denial dialog that leads to this app's system settings page. Two callback styles are
 * used. The nested PermissionCallback drives a chained flow: requestWriteStorageOrNull or
 * requestWriteStorage asks for write, and a grant moves on to requestReadPermission and
 * requestReadStorage, so onGranted fires only after both are granted. The combined camera and
 * storage helpers take Nammu's own callback and call permissionGranted at once when
 * checkSelfPermission already reports the checked permissions as granted. Results otherwise arrive
 * asynchronously through the Nammu callbacks.
 */
package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import pl.tajchert.nammu.Nammu;

import timber.log.Timber;

/**
 * Storage and camera permission requests through Nammu.
 */
public class PermissionUtils {
    public static final String TAG = "e.n.a.d";
    /**
     * requestWriteStorage passes only element 0 of writePermissions, while requestReadStorage
     * passes the whole readPermissions array.
     */
    public static String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] readPermissions = {"android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] internetPermissions = {"android.permission.INTERNET"};

    /**
     * A null callback makes this a no-op and no request is made. Otherwise it starts the
     * write-then-read chain, and the callback hears the outcome once.
     */
    public static void requestWriteStorageOrNull(AppCompatActivity appCompatActivity, PermissionUtils.PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        requestWriteStorage(appCompatActivity, permissionCallback);
    }

    public static void requestReadPermission(AppCompatActivity appCompatActivity, PermissionCallback permissionCallback) {
        requestReadStorage(appCompatActivity, permissionCallback);
    }

    /**
     * Listener receives exactly one call per invocation: either immediately when write and camera
     * are both granted, or later from the Nammu result, with a log line added.
     */
    public static void requestCameraAndStoragePermissions(Activity activity, final pl.tajchert.nammu.PermissionCallback listener) {
        int writeResult = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int cameraResult = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        // Both write and camera must be granted, or the permission request is made.
        if (writeResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Read & write permission already granted");
            listener.permissionGranted();
        } else {
            // The request also includes READ_EXTERNAL_STORAGE, which the pre-check above does not
            // look at.
            Nammu.askForPermission(activity,
                    new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, new pl.tajchert.nammu.PermissionCallback() {
                @Override
                public void permissionRefused() {
                    Timber.d("Read & write permission refused");
                    listener.permissionRefused();
                }

                @Override
                public void permissionGranted() {
                    Timber.d("Read & write permission granted");
                    listener.permissionGranted();
                }
            });
        }
    }

    public static void requestStoragePermissions(Activity activity, final pl.tajchert.nammu.PermissionCallback listener) {
        // Only the write result is checked. Anything but granted triggers the read+write request.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, new pl.tajchert.nammu.PermissionCallback() {
                @Override
                public void permissionRefused() {
                    Timber.d("Read & write permission refused");
                    listener.permissionRefused();
                }

                @Override
                public void permissionGranted() {
                    Timber.d("Read & write permission granted");
                    listener.permissionGranted();
                }
            });
        } else {
            Timber.d("Read & write permission already granted");
            listener.permissionGranted();
        }
    }

    /**
     * The result depends only on WRITE_EXTERNAL_STORAGE, since both checks query that same
     * permission string.
     */
    public static boolean hasStoragePermission(Activity activity) {
        int firstResult = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int secondResult = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        return firstResult == PackageManager.PERMISSION_GRANTED && secondResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * permissionCallback must be non-null, because this method does not check it the way
     * requestWriteStorageOrNull does. A refusal here calls onDenied without ever asking for read.
     */
    public static void requestWriteStorage(final AppCompatActivity appCompatActivity, final PermissionCallback permissionCallback) {
        Nammu.askForPermission(appCompatActivity, writePermissions[0], new pl.tajchert.nammu.PermissionCallback() {
            @Override
            public void permissionGranted() {
                Timber.d("permissionGranted: Write Permission");
                PermissionUtils.requestReadPermission(appCompatActivity, permissionCallback);
            }

            @Override
            public void permissionRefused() {
                permissionCallback.onDenied();
            }
        });
    }

    /**
     * Last step of the chain, also reachable directly through requestReadPermission. It maps
     * Nammu's refused and granted results onto onDenied and onGranted.
     */
    public static void requestReadStorage(final AppCompatActivity appCompatActivity, final PermissionCallback permissionCallback) {
        Nammu.askForPermission(appCompatActivity, readPermissions, new pl.tajchert.nammu.PermissionCallback() {
            @Override
            public void permissionRefused() {
                permissionCallback.onDenied();
            }

            @Override
            public void permissionGranted() {
                permissionCallback.onGranted();
            }
        });
    }

    /**
     * In the chained flow, each completed request ends in exactly one of these two calls.
     */
    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    /**
     * The message is appName, then a space, then message. themeResId is the theme applied through
     * ContextThemeWrapper.
     */
    public static void showPermissionDeniedDialog(Context context, String message, String appName, int themeResId) {
        Log.d("8_4_21", appName + ' ' + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, themeResId));
        builder.setTitle("Permission Denied");
        // For example, appName "Gallery" and message "needs storage access" give "Gallery needs
        // storage access".
        builder.setMessage(appName + ' ' + message);
        // "Settings" opens the settings page before dismissing. "not now" only dismisses and
        // leaves the permission state unchanged.
        builder.setPositiveButton("Settings", (dialogInterface, which) -> {
            PermissionUtils.openAppSettings(context);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("not now", (dialogInterface, which) -> dialogInterface.dismiss());
        builder.create().show();
    }

    public static void openAppSettings(Context context) {
        // The package: URI is built from the context's own package name, so the details page shown
        // is this app's. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the
        // application context, start the settings activity.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
