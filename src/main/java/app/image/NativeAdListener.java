/*
 * Callbacks for one loaded native ad or a failed load's error code.
 */
package app.image;

import com.google.android.gms.ads.nativead.NativeAd;

import org.jetbrains.annotations.NotNull;

public interface NativeAdListener {
    void onAdLoaded(@NotNull NativeAd ad);
    void onAdFailed(int error);
}
