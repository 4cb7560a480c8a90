/*
 * Requests native ads from the Google Mobile Ads SDK for one ad unit, with video ads starting
 * muted. Each loaded ad is appended to the ads list and handed to an optional listener, and a
 * failed load passes its error code instead. The list keeps growing across loadAds calls until
 * destroyAds runs.
 */
package app.image;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdLoader {

    @NotNull
    public final Context context;
    /**
     * Grows by one for each loaded ad, from SDK callbacks; setAds swaps the list that later
     * callbacks append to.
     */
    @NotNull
    public ArrayList<NativeAd> ads;
    /**
     * Read when loadAds builds the AdLoader, so setAdUnitId affects only later loads.
     */
    @NotNull
    public String adUnitId;


    /**
     * Calls destroy() on each collected ad; the list itself is kept as it is.
     */
    public final void destroyAds()
    {
        for (NativeAd ad : ads)
        {
            ad.destroy();
        }
    }
    /**
     * Builds a new AdLoader on each call and sends one request; results arrive later through the
     * callbacks, not on return. A null listener is allowed, and ads are still collected then.
     */
    public final void loadAds(@Nullable final NativeAdListener listener){


        VideoOptions adOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
        NativeAdOptions adLoaderOptions = (     new NativeAdOptions.Builder())
                .setVideoOptions(adOptions)
                .build();
        AdLoader adLoader =   (    new AdLoader.Builder(
                this.context, this.adUnitId
        ))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public final void onNativeAdLoaded(NativeAd ad){
                        ads.add(ad);
                        if(listener != null){
                            listener.onAdLoaded(ad);
                        }
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int error) {
                        if(listener != null){
                            listener.onAdFailed(error);
                        }

                    }
                })
                .withNativeAdOptions(adLoaderOptions)
                .build();
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Starts with an empty ads list; native_ad_id becomes the ad unit id.
     */
    public NativeAdLoader(@NotNull Context context, @NotNull String native_ad_id) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(native_ad_id, "native_ad_id");

        this.context = context;
        this.adUnitId = native_ad_id;
        this.ads  = new ArrayList<>();
    }


    @NotNull
    public final Context getContext() {
        return this.context;
    }


    @NotNull
    public final ArrayList<NativeAd> getAds() {
        return this.ads;
    }


    @NotNull
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final void setAds(@NotNull ArrayList<NativeAd> ads) {
        Intrinsics.checkNotNullParameter(ads, "<set-?>");
        this.ads = ads;
    }

    public final void setAdUnitId(@NotNull String adUnitId) {
        Intrinsics.checkNotNullParameter(adUnitId, "<set-?>");
        this.adUnitId = adUnitId;
    }


}
