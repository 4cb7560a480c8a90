// Stand-in for Google Mobile Ads (not served): a native ad of the newer API. The stand-in loads
// none, so nothing here makes one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
