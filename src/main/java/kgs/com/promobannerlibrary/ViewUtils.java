/*
 * Combines size helpers, which delegate to StorageUtils and AppHelper, with link helpers. The link
 * helpers all start activities with FLAG_ACTIVITY_NEW_TASK, since the given context need not be an
 * Activity.
 */
package kgs.com.promobannerlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import app.download.AppHelper;
import app.download.StorageUtils;

/**
 * Screen measures of the banner and the intents that a promotion's tap sends.
 */
public class ViewUtils {

    public static boolean isDeviceisTablet(Context context) {
        // Masking keeps only the size bits; large and extra-large screens both count as tablets.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float getPixelForPercentage(int percentage, Activity activity) {
        // Example: a 1080-pixel screen and 25 percent give 270.0.
        return getDeviceWidth(activity) * percentage / 100f;
    }

    public static int getDeviceWidth(Activity activity) {
        return StorageUtils.getScreenWidth(activity);
    }

    public static int dpToPx(int dp) {
        return AppHelper.dpToPx(dp);
    }

    /**
     * Starts the app of the package, or opens its store page when it is not installed.
     */
    public static void launchAnApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null when the package is not installed or has no launcher activity; the
        // store page is shown instead.
        if (intent == null) {
            openAppInPlaystore(context, packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppInPlaystore(Context context, String packageName) {
        try {
            // The store app's scheme is tried first; if no activity handles it, the same page
            // opens through the web address.
            openLink(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openFacebook(Context context, String link) {
        openLink(context, link);
    }

    private static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
