/*
 * Static log calls grouped by level, each taking a tag and text; callers can use them freely
 * because nothing is recorded.
 */
package app.util;

// Logging is disabled: every method is a no-op.
public class AppLog {

    public static void logLevel(int level, String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logTrace(String tag, String message) {
    }

    public static void logInfo(String tag, String information) {
    }


    public static void logWarning(String tag, String warning) {
    }


    public static void logError(String tag, String error) {
    }

}
