package app.image;

import e.h.b.a.b.l0.a_2;

import org.jetbrains.annotations.NotNull;

/**
 * NativeAdLoader calls onAdLoaded once per delivered ad and onAdFailed with the error code.
 */
public interface NativeAdListener {
    void onAdLoaded(@NotNull a_2 ad);
    void onAdFailed(int error);
}
