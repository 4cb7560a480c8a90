package com.cyvolix.belbenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import kgs.com.promobannerlibrary.NetworkChangeReceiver;

/**
 * Helpers of the eraser's screens: device kind, network, messages, and sharing a saved image to
 * one app through the same FileProvider as SaveActivity's "more" share.
 */
public class AppUtils {

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isInternetAvailable(Context context) {
        return new NetworkChangeReceiver().isOnline(context);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when an installed package's name contains name, so "facebook" matches
     * com.facebook.katana.
     */
    public static boolean isAppInstalled(String name, Activity activity) {
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static void shareToFacebook(Activity activity, String path) {
        shareToApp(activity, path, "com.facebook.katana");
    }

    public static void shareToInstagram(String path, Activity activity) {
        shareToApp(activity, path, "com.instagram.android");
    }

    public static void shareToMessenger(Activity activity, String path) {
        shareToApp(activity, path, "com.facebook.orca");
    }

    public static void shareToTwitter(Activity activity, String path) {
        shareToApp(activity, path, "com.twitter.android");
    }

    private static void shareToApp(Activity activity, String path, String packageName) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".com.cyvolix.belbenor.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
