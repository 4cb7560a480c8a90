// Stand-in for the other splash (src/main/java/com/cyvolix/belbenor/SplashActivity.java) while it
// stays out of the build (issue 10 brings it in; delete this file then): only the interstitial that
// MainActivity and SaveActivity read. Nothing loads it here, as when the eraser is reached from the
// landing page.
package com.cyvolix.belbenor;

import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity {

    public static InterstitialAd interstitialAd;

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
