/*
 * Gathers static helpers for the eraser's screens. They answer device and network questions, show
 * short toasts, and open the drawer's outside pages. Review, terms, privacy and mail are forwarded
 * to AppHelper so they behave as they do from the landing page. Every method takes its context or
 * activity from the caller, and none keeps state.
 */
package com.cyvolix.belbenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.download.AppHelper;
import app.fragment.DeviceInfoHelper;
import kgs.com.promobannerlibrary.NetworkChangeReceiver;

/**
 * Helpers of the eraser's screens: device kind, network, messages; the other landing screen's
 * drawer links, through AppHelper where it has them.
 */
public class AppUtils {

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits. Because the size constants rise from small to
        // extra large, the >= test accepts both large and extra-large screens.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isInternetAvailable(Context context) {
        // A fresh receiver is created just to query connectivity once, and it is never registered.
        return new NetworkChangeReceiver().isOnline(context);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ads and their remote settings can load only online.
     */
    public static boolean canLoadAds(Context context) {
        return isInternetAvailable(context);
    }

    /**
     * Opens the link held in a string resource with ACTION_VIEW, so whichever app handles it takes
     * over.
     */
    public static void openInstagram(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.instagram_url))));
    }

    public static void openReview(Activity activity) {
        AppHelper.openReviewPage(activity);
    }

    public static void openTermsOfService(Activity activity) {
        AppHelper.openTermsPage(activity);
    }

    public static void openPrivacyPolicy(Activity activity) {
        AppHelper.openPrivacyPolicy(activity);
    }

    /**
     * As the landing page's drawer does: the device-info image is made at the path once
     * (DeviceInfoHelper) and reused, then the mail goes with it attached.
     */
    public static void contactUs(Activity activity, String imagePath, boolean attachImage) {
        // Without an attachment the mail goes straight out, and the device-info image is neither
        // made nor looked for.
        if (!attachImage) {
            AppHelper.sendFeedbackEmail(activity, imagePath, false);
            return;
        }
        // The activity must be an AppCompatActivity or the cast throws. The content root view is
        // passed to the helper that sends the mail.
        new DeviceInfoHelper((AppCompatActivity) activity, imagePath, AppHelper.getPurchasedProductIds(activity))
                .mailDeviceInfo(activity.findViewById(android.R.id.content));
    }
}
