// Stand-in for Google Mobile Ads (not served): the video of a native ad, which never plays here.
package com.google.android.gms.ads;

public class VideoController {

    /**
     * The callbacks are dropped, so onVideoEnd is never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
