/*
 * Loads the application label through the package manager and returns it as a String.
 */
package app.media;

import android.content.Context;

/**
 * The app's name as the launcher shows it.
 */
public class AppName {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
