/*
 * Turns each system connectivity broadcast into a second broadcast under NETWORK_CHANGE_ACTION
 * that carries a "status" extra, either "Internet Connected" or "Internet Not Connected". isOnline
 * decides which, and in this library BannerFragment's InternalNetworkChangeReceiver is registered
 * for that action.
 */
package kgs.com.promobannerlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.logging.AppLogger;

/**
 * On a network change, broadcasts the current connection status internally.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * BannerFragment filters on this constant, so the receiver and the sender always agree on the
     * action string.
     */
    public static final String NETWORK_CHANGE_ACTION = "com.example.colorsplash.promobanner.NetworkChangeReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The check runs on every received intent; the incoming intent's own extras are not read.
        if (isOnline(context)) {
            sendInternalBroadcast(context, "Internet Connected");
        } else {
            sendInternalBroadcast(context, "Internet Not Connected");
        }
    }

    /**
     * Check if there is any connectivity
     *
     * @param context
     * @return true if a network is connected or connecting
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, as does a null active network.
        if (cm != null) {
            AppLogger.log("network: connectivity manager not null");
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                AppLogger.log("network: networkinfo is  not null");
                return true;
            }
            AppLogger.log("network: networkinfo is null");
            return false;
        }
        return false;
    }


    private void sendInternalBroadcast(Context context, String status) {
        // Any exception while sending is printed and swallowed, so onReceive always returns
        // normally.
        try {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            intent.setAction(NETWORK_CHANGE_ACTION);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
