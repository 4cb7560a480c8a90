package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;

import b.k.e.d_2;
import q.a.a.c_2;
import s.a.b_2;

/**
 * Storage and camera permission requests. In every c_2 listener here, a() is the refused path and
 * b() is the granted path.
 */
public class PermissionUtils {
    public static final String TAG = "e.n.a.d";
    public static String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] readPermissions = {"android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] internetPermissions = {"android.permission.INTERNET"};

    /**
     * With a null callback nothing is requested at all, because no one would receive the outcome.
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

    public static void requestCameraAndStoragePermissions(Activity activity, final c_2 listener) {
        int writeResult = d_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int cameraResult = d_2.a(activity, "android.permission.CAMERA");
        // A result of 0 is treated as already granted. Both write and camera must be 0, or the
        // permission request is made.
        if (writeResult == 0 && cameraResult == 0) {
            b_2.b("Read & write permission already granted");
            listener.b();
        } else {
            q.a.a.b_2.b(activity,
                    new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, new c_2() {
                @Override
                public void a() {
                    b_2.b("Read & write permission refused");
                    listener.a();
                }

                @Override
                public void b() {
                    b_2.b("Read & write permission granted");
                    listener.b();
                }
            });
        }
    }

    public static void requestStoragePermissions(Activity activity, final c_2 listener) {
        // Only the write result is checked. Any non-zero value triggers the read+write request.
        if (d_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            q.a.a.b_2.b(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, new c_2() {
                @Override
                public void a() {
                    b_2.b("Read & write permission refused");
                    listener.a();
                }

                @Override
                public void b() {
                    b_2.b("Read & write permission granted");
                    listener.b();
                }
            });
        } else {
            b_2.b("Read & write permission already granted");
            listener.b();
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        int firstResult = d_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int secondResult = d_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        return firstResult == 0 && secondResult == 0;
    }

    /**
     * The requests run in sequence: write first, then read only if write was granted. onGranted
     * fires only after both are granted, and onDenied fires if either one is refused.
     */
    public static void requestWriteStorage(final AppCompatActivity appCompatActivity, final PermissionCallback permissionCallback) {
        q.a.a.b_2.a(appCompatActivity, writePermissions[0], new c_2() {
            @Override // q.a.a.c_2
            public void b() {
                b_2.b("permissionGranted: Write Permission");
                PermissionUtils.requestReadPermission(appCompatActivity, permissionCallback);
            }

            @Override // q.a.a.c_2
            public void a() {
                permissionCallback.onDenied();
            }
        });
    }

    public static void requestReadStorage(final AppCompatActivity appCompatActivity, final PermissionCallback permissionCallback) {
        q.a.a.b_2.b(appCompatActivity, readPermissions, new c_2() {
            @Override // q.a.a.c_2
            public void a() {
                permissionCallback.onDenied();
            }

            @Override // q.a.a.c_2
            public void b() {
                permissionCallback.onGranted();
            }
        });
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    /**
     * The message is str2, then a space, then str. i is the theme resource applied through
     * ContextThemeWrapper.
     */
    public static void showPermissionDeniedDialog(Context context, String str, String str2, int i) {
        Log.d("8_4_21", str2 + ' ' + str);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, i));
        builder.setTitle("Permission Denied");
        builder.setMessage(str2 + ' ' + str);
        // Both buttons dismiss the dialog. Only "Settings" leaves the app, via openAppSettings.
        builder.setPositiveButton("Settings", (dialogInterface, which) -> {
            PermissionUtils.openAppSettings(context);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("not now", (dialogInterface, which) -> dialogInterface.dismiss());
        builder.create().show();
    }

    public static void openAppSettings(Context context) {
        // The package URI uses this app's own package name, so the settings screen opens on this
        // app's details page.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
