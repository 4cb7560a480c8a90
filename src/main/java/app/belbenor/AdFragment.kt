/*
 * Loads a native ad as soon as its view is created, fills a UnifiedNativeAdView with the ad's
 * assets, and lets the host reveal it later. onCreateView inflates the layout, stores adView, sets
 * the ad unit ID and calls loadAd. When an ad arrives, either through the AdLoader callback or
 * through an outside call to onAdReceived, populateAdView runs, adLoaded becomes true and the
 * registered AdLoadedCallback is notified. showAd does nothing until adLoaded is true, so hosts
 * should call it from that callback or after it. Because adView is lateinit, onCreateView must run
 * before either load path.
 */
package app.belbenor

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.cyvolix.belbenor.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions

class AdFragment : Fragment() {

    private var startTime: Long = 0
    /**
     * Only this class sets this flag, and only after populateAdView has filled the view, so showAd
     * never reveals an empty view.
     */
    var adLoaded = false
        private set
    lateinit var adLoader: AdLoader
    lateinit var adView: UnifiedNativeAdView
    /**
     * If this is null, loading still happens but nobody is told.
     */
    private var nativeAdListener: AdLoadedCallback? = null
    private var adUnitId: String? = null

    private var autoShow: Boolean = true
    var useAnimation = true

    var videoOptions = VideoOptions.Builder().setStartMuted(true).build()
    /**
     * Built once from the initial videoOptions, so later reassigning videoOptions does not change
     * it; any change must be made before onCreateView triggers loadAd.
     */
    var nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AdLoadedCallback {
        fun onAdLoaded()
    }

    /**
     * The callback fires only at the moment an ad loads, so a listener registered after that never
     * hears about it.
     */
    fun setOnAdLoadedListener(listener: AdLoadedCallback) {
        nativeAdListener = listener
    }

    private fun createEntryAnimation(): Animation {
        // X goes from one full parent width to zero while Y stays at 0, so the view slides in from
        // the right edge over 1000 ms, speeding up as it goes.
        val translate = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            1.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f
        )
        translate.duration = 1000
        translate.interpolator = AccelerateInterpolator()
        return translate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    fun showAd() {
        if (adLoaded) {
            if (useAnimation) {
                // After a 500 ms delay the view is made visible and then animated, so the slide
                // ends about 1.5 s after the call.
                Handler().postDelayed({
                    adView.visibility = FrameLayout.VISIBLE
                    adView.startAnimation(createEntryAnimation())
                }, 500)
            } else {
                adView.visibility = FrameLayout.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    private fun loadAd() {
        adLoader = AdLoader.Builder(activity, adUnitId)
            .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                    Log.i("AdFragment", "Add Loaded");
                    Log.d("ad_debug", "add loaded ")
                    populateAdView(ad, adView)
                    // The flag is set before the listener is notified, so a listener that calls
                    // showAd right away sees the ad as ready.
                    adLoaded = true

                    nativeAdListener?.onAdLoaded()

                }
            })
            .withAdListener(object : AdListener() {
                // On failure the code only logs. adLoaded stays false, so showAd remains a no-op.
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d("ad_debug", "add load failed " + errorCode)
                    Log.i("AdFragment", "Add Load failed " + errorCode);
                }
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    /**
     * Uses the same steps as the loader callback, so an ad fetched elsewhere can be shown in this
     * view.
     */
    fun onAdReceived(ad: UnifiedNativeAd) {
        populateAdView(ad, adView)
        adLoaded = true
        nativeAdListener?.onAdLoaded()

    }

    private fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        // Asset views are registered on adView before setNativeAd, so the ad view knows which
        // children hold which assets.
        adView.mediaView = adView.findViewById(R.id.media_shop_ad)
        adView.headlineView = adView.findViewById(R.id.txt_title_ad)
        adView.bodyView = adView.findViewById(R.id.txt_sub_title_ad)
        adView.callToActionView = adView.findViewById(R.id.txt_buy_ad)
        adView.iconView = adView.findViewById(R.id.icon)

        (adView.headlineView as TextView).setText(nativeAd.headline)

        // These assets may be missing, so check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout. A missing icon uses GONE instead,
            // which collapses its space.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).setText(nativeAd.body)
        }


        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        // Get the video controller for the ad.
        val vc: VideoController = nativeAd.videoController

        vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        })


        // Binds the ad only after every asset view is assigned and filled.
        adView.setNativeAd(nativeAd)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = layoutInflater.inflate(R.layout.ad_fragment, container, false)

        adView = rootView.findViewById(R.id.unifiedNativeAdView)
        adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // Each time the view is recreated, a new ad request starts.
        loadAd()

        return rootView
    }

}
