/*
 * Checks connectivity through a new NetworkChangeReceiver made for each call.
 */
package kgs.com.promobannerlibrary;

import android.content.Context;

public class Utils {

    public static boolean haveNetworkConnection(Context context) {
        return new NetworkChangeReceiver().isOnline(context);
    }
}
