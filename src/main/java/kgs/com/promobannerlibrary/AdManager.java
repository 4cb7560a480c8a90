package kgs.com.promobannerlibrary;

import android.content.Context;
import android.util.Log;

import b.u.c0;

import e.h.b.a.b.c_2;
import e.h.b.a.b.f_2;
import e.h.b.a.b.z;
import e.h.b.a.b.d0.j_2;
import e.h.b.a.b.e_2;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import s.a.b_2;

public class AdManager {

    public static final String TAG = AdManager.class.getCanonicalName();
    public static AdManager instance = new AdManager();
    /**
     * Read when the loader is built, so setAdId only affects calls to fetchNativeAd made after it.
     */
    public static String NATIVE_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public j_2 nativeAd;
    public Random rand = new Random();
    public c0<j_2> unifiedNativeAd = new c0<>();
    public ArrayList<j_2> nativeadlist = new ArrayList<>();

    public static AdManager getInstance() {
        return instance;
    }

    private void onUnifiedAdLoaded(j_2 unifiedAd) {
        Log.d(TAG, "onUnifiedNativeAdLoaded: " + unifiedAd.i());
        unifiedNativeAd.setValue(unifiedAd);
    }

    public static void setAdId(String id) {
        AdManager.NATIVE_AD_ID = id;
    }

    public void fetchNativeAd(Context context) {

        // Returns before building the loader when the remote-config flag is off, so nothing is
        // fetched, stored or posted.
        if (!ConstantVariables.shouldShowNativeAdRemoteConfig)
            return;


        // Both branches only log which case applies; either way the loader below is built with
        // this context.
        if (context == null) {
            b_2.b("context:null");

        } else {
            b_2.b("context:noprob");

        }

        z adOptions = new z.a_2()
                .d(true)
                .a();

        e.h.b.a.b.d0.b_2 adLoaderOptions = new e.h.b.a.b.d0.b_2.b_3()
                .h(adOptions)
                .a();


        e_2 adLoader = new e_2.a_2(context, NATIVE_AD_ID)
                .c(contentAd -> {
                })
                .d(customAd -> {
                })
                .i(
                        new j_2.a_2() {
                        @Override
                        public void onUnifiedNativeAdLoaded(j_2 unifiedNativeAd) {
                            // Each loaded ad replaces nativeAd and is also appended to
                            // nativeadlist; nothing here removes entries.
                            nativeAd = unifiedNativeAd;
                            nativeadlist.add(unifiedNativeAd);
                            Log.d("nativeAd in", nativeAd + " ");
                            // Subscribers get the ad through EventBus; this callback leaves
                            // unifiedNativeAd unchanged.
                            EventBus.getDefault().post(new AdManager.AdLoadedMessageEvent(AdManager.AdLoadedMessageEvent.NATIVE_AD_LOADED, nativeAd));
                        }
                    })
                .j(
                        new c_2() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Failure only logs; nativeAd keeps its previous value, which is
                                // null if no ad has loaded yet.
                                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                            }
                        })
                .m(adLoaderOptions)
                .a();
        adLoader.c(new f_2.a_2().f());
    }

    public j_2 getNativeAd() {
        return nativeAd;
    }

    public c0<j_2> getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public static class AdLoadedMessageEvent {
        /**
         * Subscribers compare adEvent against this code to recognise a native-ad load.
         */
        public static final int NATIVE_AD_LOADED = 500;
        public int adEvent;
        public j_2 nativeAd;

        public AdLoadedMessageEvent() {
        }

        public AdLoadedMessageEvent(int adEvent) {
            this.adEvent = adEvent;
        }

        public AdLoadedMessageEvent(int adEvent, j_2 nativeAd) {
            this.adEvent = adEvent;
            this.nativeAd = nativeAd;
        }
    }

}
