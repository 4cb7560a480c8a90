/*
 * Keeps one shared instance that loads native ads and reports them to screens. fetchNativeAd
 * builds an ad loader for the current NATIVE_AD_ID with muted video, then starts a single request.
 * On success it stores the ad as the latest one, adds it to a running list and posts an
 * AdLoadedMessageEvent on the default EventBus. Screens that subscribe to that bus receive the ad,
 * and unregister removes a screen. Call setAdId before fetchNativeAd, because the unit id is read
 * when the loader is built.
 */
package kgs.com.promobannerlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import common.logging.AppLogger;

public class AdManager {

    public static final String TAG = AdManager.class.getCanonicalName();
    public static AdManager instance = new AdManager();
    public static String NATIVE_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public UnifiedNativeAd nativeAd;
    public Random rand = new Random();
    public MutableLiveData<UnifiedNativeAd> unifiedNativeAd = new MutableLiveData<>();
    public ArrayList<UnifiedNativeAd> nativeadlist = new ArrayList<>();

    public static AdManager getInstance() {
        return instance;
    }

    private void onUnifiedAdLoaded(UnifiedNativeAd unifiedAd) {
        Log.d(TAG, "onUnifiedNativeAdLoaded: " + unifiedAd.getHeadline());
        unifiedNativeAd.setValue(unifiedAd);
    }

    public static void setAdId(String id) {
        AdManager.NATIVE_AD_ID = id;
    }

    public void fetchNativeAd(Context context) {

        // When the remote-config flag is off, no request is made and no event is posted, so
        // nativeAd keeps whatever value it had.
        if (!ConstantVariables.shouldShowNativeAdRemoteConfig)
            return;


        // A null context is only logged here; the load goes ahead either way.
        if (context == null) {
            AppLogger.log("context:null");

        } else {
            AppLogger.log("context:noprob");

        }

        VideoOptions adOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adLoaderOptions = new NativeAdOptions.Builder()
                .setVideoOptions(adOptions)
                .build();


        AdLoader adLoader = new AdLoader.Builder(context, NATIVE_AD_ID)
                .forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Each successful load replaces nativeAd, while nativeadlist keeps
                            // every ad from every fetch, so the list grows by one per success.
                            nativeAd = unifiedNativeAd;
                            nativeadlist.add(unifiedNativeAd);
                            Log.d("nativeAd in", nativeAd + " ");
                            // Subscribers get code NATIVE_AD_LOADED (500) together with the ad
                            // that just arrived.
                            EventBus.getDefault().post(new AdManager.AdLoadedMessageEvent(AdManager.AdLoadedMessageEvent.NATIVE_AD_LOADED, nativeAd));
                        }
                    })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed load is only logged: no event is posted and nativeAd is
                                // left unchanged, which is null if nothing has loaded yet.
                                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                            }
                        })
                .withNativeAdOptions(adLoaderOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A screen that subscribed to the ad-loaded events stops getting them.
     */
    public void unregister(Activity activity) {
        // The isRegistered check means a screen that never subscribed, or was already removed,
        // passes through without being unregistered again.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /**
     * Returns the most recently loaded ad, or null before the first successful load.
     */
    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public MutableLiveData<UnifiedNativeAd> getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    /**
     * Message posted on the EventBus; adEvent holds a code such as NATIVE_AD_LOADED, and nativeAd
     * may be absent when the one-argument constructor is used.
     */
    public static class AdLoadedMessageEvent {
        public static final int NATIVE_AD_LOADED = 500;
        public int adEvent;
        public UnifiedNativeAd nativeAd;

        public AdLoadedMessageEvent() {
        }

        public AdLoadedMessageEvent(int adEvent) {
            this.adEvent = adEvent;
        }

        public AdLoadedMessageEvent(int adEvent, UnifiedNativeAd nativeAd) {
            this.adEvent = adEvent;
            this.nativeAd = nativeAd;
        }
    }

}
