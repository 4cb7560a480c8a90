/*
 * Writes a debug-level log line under the fixed tag AppLogger.
 */
package common.logging;

import android.util.Log;

public class AppLogger {

    public static void log(String message) {
        Log.d("AppLogger", message);
    }
}
