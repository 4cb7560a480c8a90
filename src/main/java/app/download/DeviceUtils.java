/*
 * Device-level helpers: composing a feedback mail intent, showing the screen density bucket, and
 * checking free space on the internal data partition before a save. The mail path prefers an
 * activity from package com.google.android.gm when the package manager lists one for the intent;
 * otherwise it leaves the choice to the system. hasEnoughSpaceForSaving builds on
 * getAvailableStorageBytes and compares the result against a fixed threshold.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class DeviceUtils {

    public static void sendFeedbackEmail(String body,Context ctx) {
        // Body-only form. It delegates with a null attachment, so no stream extra or URI grant is
        // added.
        sendFeedbackEmail(body, ctx, null);
    }

    /**
     * The same mail with the file at attachment (a content URI) attached, when it is not null.
     */
    public static void sendFeedbackEmail(String body, Context ctx, Uri attachment) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (attachment != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, attachment);
            // The grant lets the receiving mail app read the content URI, which it could not open
            // with its own permissions.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        sendIntent.setData(Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Background Eraser");
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);

        // Lists every activity the package manager reports as able to take this intent.
        List<ResolveInfo> resInfo =ctx.getPackageManager().queryIntentActivities(sendIntent, 0);
        String activityName = null;

        // look for the Gmail activity that handles the intent
        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;
            // The first entry from that package with a non-empty activity name ends the search.
            // Entries from other packages are passed over.
            if (packageName.equals("com.google.android.gm")) {
                activityName = info.activityInfo.name;
                if (activityName != null && !activityName.isEmpty()) {
                    break;
                }
            }
        }
        // With a match, the intent is made explicit. With none, the system resolves it, and
        // startActivity throws ActivityNotFoundException when no app can handle it.
        if (activityName != null) {
            sendIntent.setClassName("com.google.android.gm", activityName);
        }
        ctx.startActivity(sendIntent);
    }

    public static void showDensityToast(Context context){
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Only exact densityDpi constants match. An in-between value such as 420 dpi falls to the
        // default branch.
        switch(density) {
            case DisplayMetrics.DENSITY_LOW:
                Toast.makeText(context, "LDPI", Toast.LENGTH_LONG).show();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Toast.makeText(context, "MDPI", Toast.LENGTH_LONG).show();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Toast.makeText(context, "HDPI", Toast.LENGTH_LONG).show();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Toast.makeText(context, "XHDPI", Toast.LENGTH_LONG).show();
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Toast.makeText(context, "XXHDPI", Toast.LENGTH_LONG).show();
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Toast.makeText(context, "XXXHDPI", Toast.LENGTH_LONG).show();
                break;

            default:
                Toast.makeText(context, "Deafult", Toast.LENGTH_LONG).show();
                break;
        }
    }

    public static long getAvailableStorageBytes(Context context){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // One widened factor makes the product a long. 4096-byte blocks times 1,000,000 blocks is
        // 4,096,000,000, which is past the int range. Measures the internal data partition.
        long bytesAvailable = (long)stat.getBlockSize() * stat.getAvailableBlocks();
        return bytesAvailable;
    }

    public static boolean hasEnoughSpaceForSaving(Context context){

        long availableSpace = getAvailableStorageBytes(context);
        Log.d("space: ", "" + availableSpace);
        int refSpaceInByte = 50000000;
        boolean hasEnough = false;


        Log.d("bangladesh", "hasEnoughSpaceForSaving: " +availableSpace +" "+refSpaceInByte);
        // True only when free bytes strictly exceed 50,000,000, so exactly 50,000,000 returns
        // false. The int threshold widens to long for the comparison.
        if (availableSpace > refSpaceInByte) {
            hasEnough = true;
        } else {
            hasEnough = false;
        }
        return hasEnough;
    }
}
