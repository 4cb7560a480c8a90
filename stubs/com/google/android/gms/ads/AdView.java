// Stand-in for Google Mobile Ads (not served): a banner view that stays empty; each load reports a
// failed load to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The real AdView throws here if the ad size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(() -> listener);
    }
}
