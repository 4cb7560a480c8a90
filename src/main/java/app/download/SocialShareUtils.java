/*
 * Builds ACTION_SEND intents that carry an image as a FileProvider content URI, optionally with
 * shared text. Each intent is started either pinned to the first installed package whose name
 * contains a target string, or through the system chooser. shareText is static, so one
 * setShareText call affects every later share until it is changed. The remaining methods are small
 * helpers for screen width, connectivity and toasts.
 */
package app.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import kgs.com.promobannerlibrary.NetworkChangeReceiver;

/**
 * Sends a saved image to a social app, or to any app through the chooser. The share screens call
 * it; the targets are parts of the apps' package names.
 */
public class SocialShareUtils {

    private static String shareText;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return new NetworkChangeReceiver().isOnline(context);
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when an installed package's name contains target.
     */
    public static boolean isAppInstalled(String target, Activity activity) {
        return findPackage(activity, target) != null;
    }

    public static void setShareText(Activity activity, String text) {
        shareText = text;
    }

    public static void shareToFacebook(Context context, String path) {
        share(context, path, findPackage(context, "facebook.katana"));
    }

    public static void shareToInstagram(String path, Activity activity) {
        share(activity, path, findPackage(activity, "instagram"));
    }

    public static void shareToTwitter(Context context, String path) {
        share(context, path, findPackage(context, "twitter"));
    }

    public static void shareToMessenger(Context context, String path) {
        share(context, path, findPackage(context, "com.facebook.orca"));
    }

    public static void shareToOthers(Context context, String path) {
        Intent chooser = Intent.createChooser(shareIntent(context, path), "Share To");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static void share(Context context, String path, String packageName) {
        Intent intent = shareIntent(context, path);
        // When findPackage found nothing, packageName is null, and setPackage(null) leaves the
        // intent open to any app that handles it.
        intent.setPackage(packageName);
        // The context may not be an Activity, and starting an activity from any other Context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "The app can't share this image", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent shareIntent(Context context, String path) {
        // The authority is the package name plus a fixed suffix, and it must match a FileProvider
        // declared for the app. A path outside that provider's configured roots makes
        // getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".com.cyvolix.belbenor.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (shareText != null) {
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        intent.setType("image/*");
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String findPackage(Context context, String target) {
        // Returns the first match in the order the package manager lists them. The test is a
        // substring match, so one target can match several packages.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.contains(target)) {
                return info.packageName;
            }
        }
        return null;
    }
}
