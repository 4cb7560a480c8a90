package app.image;

import android.content.Context;

import e.h.b.a.b.l0.a_2;
import e.h.b.a.b.z;

import java.util.ArrayList;

import m.q2.t.i0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects in ads every ad delivered across all loadAds calls, in arrival order.
 */
public final class NativeAdLoader {

    @NotNull
    public final Context context;
    @NotNull
    public ArrayList<a_2> ads;
    @NotNull
    public String adUnitId;


    /**
     * Calls b() on each collected ad; the list itself is kept as it is.
     */
    public final void destroyAds()
    {
        for (a_2 ad : ads)
        {
            ad.b();
        }
    }
    /**
     * A null listener is allowed, and ads are still added to ads. Each call builds a new loader
     * and a new request for adUnitId.
     */
    public final void loadAds(@Nullable final NativeAdListener listener){


        z adOptions = (new z.a_2()).d(true).a();
        e.h.b.a.b.l0.c_2 adLoaderOptions = (     new e.h.b.a.b.l0.c_2.b_2())
                .g(adOptions)
                .a();
        e.h.b.a.b.e_2 adLoader =   (    new e.h.b.a.b.e_2.a_2(
                (Context)this.context, this.adUnitId
        ))
                .g(new a_2.c_2() {

                    @Override
                    public final void a(a_2 ad){
                        // Reads the field at delivery time, so a list installed by setAds after
                        // loadAds was called still receives the ad.
                        ads.add(ad);
                        if(listener != null){
                            listener.onAdLoaded(ad);
                        }
                    }
                })
                .j(new e.h.b.a.b.c_2() {

                    @Override
                    public void onAdFailedToLoad(int error) {
                        if(listener != null){
                            listener.onAdFailed(error);
                        }

                    }
                })
                .n(adLoaderOptions)
                .a();
        e.h.b.a.b.f_2 adRequest = (new e.h.b.a.b.f_2.a_2()).f();
        adLoader.c(adRequest);

    }

    /**
     * Starts with an empty ads list, and nothing loads until loadAds is called.
     */
    public NativeAdLoader(@NotNull Context context, @NotNull String native_ad_id) {
        super();
        i0.p(context, "context");
        i0.p(native_ad_id, "native_ad_id");

        this.context = context;
        this.adUnitId = native_ad_id;
        this.ads  = new ArrayList<>();
    }


    @NotNull
    public final Context getContext() {
        return this.context;
    }


    @NotNull
    public final ArrayList<a_2> getAds() {
        return this.ads;
    }


    @NotNull
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final void setAds(@NotNull ArrayList<a_2> ads) {
        i0.p(ads, "<set-?>");
        this.ads = ads;
    }

    public final void setAdUnitId(@NotNull String adUnitId) {
        i0.p(adUnitId, "<set-?>");
        this.adUnitId = adUnitId;
    }


}
