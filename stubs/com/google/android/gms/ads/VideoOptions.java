// Stand-in for Google Mobile Ads (not served): video options for native ads, which the stand-in
// never loads.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
