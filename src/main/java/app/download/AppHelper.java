/*
 * Static helpers that sit between screens and storage: they convert dp to pixels, report heap
 * headroom, list purchased product IDs, open settings, web, store and mail screens, and save or
 * load filter bitmaps. Each save method writes a JPEG under one of the three key constants through
 * StorageUtils and raises the matching AppPreferences flag only when that write reports success.
 * The two getters check that flag before reading the file back, so a bitmap is loaded only after a
 * successful save has been recorded.
 */
package app.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.cyvolix.belbenor.R;

import com.cyvitix.billing.controllers.AppPurchaseController;

import kgs.com.promobannerlibrary.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {

    /**
     * Storage names for the bitmaps. The same constant goes to both the save call and the load
     * call, so changing a value means files written under the old name are no longer found.
     */
    public static final String originalBitmapKey        = "BITMAP_ORIGINAL";
    public static final String filterBitmapKey          = "BITMAP_FILTER";
    public static final String filterCategoryBitmapKey  = "BITMAP_FILTER_CATEGORY";

    public static int dpToPx(float dp) {
        // Scales by densityDpi over the 160 dpi baseline, then rounds. At 480 dpi, 10 dp gives 10
        // × 3 = 30 px. It reads the system Resources, so no Context is needed.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
    }

    /**
     * Heap the app can still grow into: the maxMemory ceiling minus what is in use now, each
     * figure truncated to whole MiB. With a 256 MiB ceiling, 100 MiB allocated and 40 MiB of that
     * free, used is 60 and the result is 196.
     */
    public static long getFreeHeapMb() {
        Runtime rt = Runtime.getRuntime();
        long usedMb = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
        long maxHeapMb = rt.maxMemory() / 1048576L;
        long availHeapSizeInMB = maxHeapMb - usedMb;

        return  availHeapSizeInMB;
    }

    public static List<Class> createClassList() {
        // Returns a new, empty, mutable list on each call.
        List<Class> completeList = new ArrayList<>();
        return completeList;
    }

    public static @Nullable
    Bitmap getFilterCategoryBitmap(Context context){
        // The flag is checked first, so nothing is read before a save has succeeded. A null return
        // from this branch means no save was recorded.
        if (AppPreferences.isFilterCategorySaved()) {
            Bitmap bitmap = StorageUtils.getBitmapFromInternalStorage(context,filterCategoryBitmapKey);
            return bitmap;
        } else {
            return null;
        }
    }

    public static @Nullable
    Bitmap getFilterBitmap(Context context){
        // Same guard as the category getter, using the filter flag and key.
        if (AppPreferences.isFilterSaved()) {
            Bitmap bitmap = StorageUtils.getBitmapFromInternalStorage(context,filterBitmapKey);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Builds a newline-terminated list of the product IDs that AppPurchaseController reports as
     * purchased, in a fixed order. With none purchased, the result is the empty string.
     */
    public static String getPurchasedProductIds(Context context) {
        String ids = "";
        // The cast requires an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;

        if (AppPurchaseController.isPurchased("com.kitegames.blurphoto.background.unlockall", activity)) {
            ids += "com.kitegames.blurphoto.background.unlockall\n";
        }

        if (AppPurchaseController.isPurchased("com.kitegames.blurphoto.background.monthly", activity)) {
            ids += "com.kitegames.blurphoto.background.monthly\n";
        }

        if (AppPurchaseController.isPurchased("com.kitegames.blurphoto.background.annually", activity)) {
            ids += "com.kitegames.blurphoto.background.annually\n";
        }
        return ids;
    }

    public static void openAppSettings(Context context) {
        // The URI has the form package:<name>, which the settings action uses to open this app's
        // own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openReviewPage(Activity activity) {
        ViewUtils.openAppInPlaystore(activity, activity.getPackageName());
    }

    public static void openTermsPage(Activity activity) {
        // The URL comes from string resources. If no app handles ACTION_VIEW, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancelable, so the back key does not dismiss it and the caller must call dismiss
        // when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The feedback mail of DeviceUtils, with the image at imagePath attached through the app's
     * file provider when attachImage is set.
     */
    public static void sendFeedbackEmail(Activity activity, String imagePath, boolean attachImage) {
        // getUriForFile throws IllegalArgumentException when the authority matches no declared
        // provider or the file lies outside its configured paths. With attachImage false,
        // imagePath is not read.
        Uri attachment = attachImage ? FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".com.cyvolix.belbenor.provider", new File(imagePath)) : null;
        DeviceUtils.sendFeedbackEmail("", activity, attachment);
    }

    public static void saveFilterCategoryBitmap(Context context, Bitmap bitmap) {
        // The flag is raised only on success. A failed save leaves the flag as it was, so an
        // earlier true stays in place.
        if (StorageUtils.saveBitmapAsJpeg(context,bitmap,filterCategoryBitmapKey)) {
            AppPreferences.setFilterCategorySaved(true);
        }
    }

    public static void saveFilterBitmap(Context context, Bitmap bitmap) {
        if (StorageUtils.saveBitmapAsJpeg(context,bitmap,filterBitmapKey)) {
            AppPreferences.setFilterSaved(true);
        }
    }

    public static void saveOriginalBitmap(Context context, Bitmap bitmap) {
        if (StorageUtils.saveBitmapAsJpeg(context,bitmap,originalBitmapKey)) {
            AppPreferences.setOriginalSaved(true);
        }
    }
}
