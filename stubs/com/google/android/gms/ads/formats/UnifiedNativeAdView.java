// Stand-in for Google Mobile Ads (not served): the frame a native ad is drawn into; no ad ever
// loads, so it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }
}
