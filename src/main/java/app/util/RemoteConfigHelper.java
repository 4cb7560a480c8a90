/*
 * Wraps one shared FirebaseRemoteConfig, which the static initializer sets up when the class first
 * loads. Fetches are limited by a minimum interval of cacheExpirySeconds, and defaults come from
 * an XML resource. fetchValues fetches and activates remote values and reports success to a
 * callback. The getters read ad flags and upload dates by key, returning activated values, or the
 * defaults until a fetch has been activated.
 */
package app.util;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cyvolix.belbenor.R;

public class RemoteConfigHelper {
    public static final String TAG="e.r.a.m.e";

    /*remote parameter*/
    public static final String KEY_INTERSTITIAL_AD_SHOW = "bgeraser_interstitialad_show";
    public static final String KEY_NATIVE_AD_SHOW = "bgeraser_nativead_show";
    public static final String KEY_BACKGROUND_UPLOAD_DATE = "background_data_upload_date";
    public static final String KEY_FILTER_UPLOAD_DATE = "filter_data_upload_date";






    /**
     * Declared before the static block, so it already holds 3600 when the settings are built;
     * changing it later does not alter the applied settings.
     */
    public static long cacheExpirySeconds = 3600;
    public static FirebaseRemoteConfig remoteConfig;



    /* fetches the remote config values and reports whether it succeeded */
    public static void fetchValues(final FetchCallback fetchCallback){
        // Any unsuccessful task reports false, and fetchCallback must not be null, since it is
        // called in both branches.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                Log.d(TAG, "fetchRemoteConfigValues: succesful");
                fetchCallback.onFetchComplete(true);
            }else {
                fetchCallback.onFetchComplete(false);
            }
        });
    }



    /**
     * Returns false if the key has neither a remote value nor a default.
     */
    public static boolean isInterstitialAdShown(){
        return remoteConfig.getBoolean(KEY_INTERSTITIAL_AD_SHOW);
    }

    public static boolean isNativeAdShown(){
        return remoteConfig.getBoolean(KEY_NATIVE_AD_SHOW);
    }

    public static String getBackgroundUploadDate(){
        return remoteConfig.getString(KEY_BACKGROUND_UPLOAD_DATE);
    }

    public static String getFilterUploadDate(){
        return remoteConfig.getString(KEY_FILTER_UPLOAD_DATE);
    }


    static {

        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(cacheExpirySeconds)
                        .build();

        remoteConfig= FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }



    public interface FetchCallback {
        void onFetchComplete(boolean success);
    }
}
