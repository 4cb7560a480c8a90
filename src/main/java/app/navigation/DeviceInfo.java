/*
 * Static helpers that report the Android release, the app's version name, the device maker and
 * model, and the country and language of the default locale as display names.
 */
package app.navigation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns an empty string if the package manager cannot find this app's own package.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceModel() {
        // Joins the manufacturer and the model with a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCountry() {
        return Locale.getDefault().getDisplayCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }
}
