/*
 * Shows a splash screen that counts launches in shared preferences, starts ad and helper setup,
 * then opens the landing screen once. Navigation is triggered by the remote config callback, which
 * is only requested when ads can load, or by a ten-second fallback posted in onStart. The
 * navigated flag lets only the first trigger post the start. The stopped flag, set in onStop and
 * cleared in onStart, turns a start that fires while the activity is in the background into a
 * plain finish.
 */
package com.cyvolix.belbenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lantanor.kgspicker.manager.PickerManager;

import app.download.AppInitializer;
import app.util.RemoteConfigHelper;
import kgs.com.promobannerlibrary.AdManager;

public class SplashActivity extends Activity {
    SharedPreferences prefs;
    private boolean ready;

    private boolean delayElapsed;

    private int sessionCount;

    private boolean navigated = false;

    private boolean stopped = false;

    public static Activity currentActivity;

    /**
     * Measured in milliseconds, unlike the seconds taken by navigateAfterDelay.
     */
    private int timeoutMillis = 10_000;

    private String prefsName = "session";

    private static int defaultDelay = 1000;

    public static InterstitialAd interstitialAd;

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    private void navigateAfterDelay(int delay) {
        Intent landingIntent = new Intent(SplashActivity.this, LandingActivity.class);

        // The delay is in seconds and multiplied by 1000. Both callers pass 0, so the start is
        // only posted to run on a later turn of the handler's loop.
        new Handler().postDelayed(() -> this.startNext(landingIntent), delay * 1000);
    }

    private void startNext(Intent intent){
        // If the activity is stopped (left and not yet back) when the posted start runs, it only
        // finishes and does not open the landing screen.
        if (stopped) {
            finish();
            return;
        }

        startActivity(intent);
        finish();
    }

    /**
     * The fetched result is ignored, so the landing screen opens whether or not the remote values
     * arrived.
     */
    private void proceedOnce(boolean fetched) {
        if (!navigated) {
            navigateAfterDelay(0);
            navigated = true;
        }
    }

    public static void loadInterstitial() {
        try {
            // Depends on currentActivity, so onCreate assigns that field before calling this
            // method.
            interstitialAd = new InterstitialAd(currentActivity);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                    Log.d("ADDDD", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("ADDDD", "onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    Log.d("ADDDD", "onAdLoaded");
                }
            });

        }catch (Exception e){}
    }

    public boolean isDuplicateLaunch()
    {
        // Matches a launcher relaunch into an existing task where this activity is not the root,
        // such as tapping the icon again while the app is running. onCreate then finishes at once.
        return !isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isDuplicateLaunch()){
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        currentActivity = this;

        AdManager.getInstance().fetchNativeAd(getApplicationContext());

        AdManager.getInstance().fetchNativeAd(getApplicationContext());

        AdManager.getInstance().fetchNativeAd(getApplicationContext());

        PickerManager.getInstance().init(getApplicationContext());

        loadInterstitial();

        AppInitializer.initialize(getApplicationContext());

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Defaults to 0 and is pre-incremented below, so the first launch stores 1. The log prints
        // the value from before the increment.
        sessionCount = prefs.getInt("ses", 0);

        SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        Log.d("splashsssh", "" + sessionCount);
        editor.putInt("ses", ++sessionCount);

        editor.putBoolean("show", true);
        editor.apply();

    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;

        // This is the fallback. Every onStart posts a new timer, and the navigated check keeps a
        // later timer from starting the landing screen a second time.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                delayElapsed = true;
                if (!navigated) {
                    navigateAfterDelay(0);
                    navigated = true;
                }
                // This method will be executed once the timer is over
                // Start your app main activity
            }
        }, timeoutMillis);

        // When this is false, no fetch is made and only the timer navigates, so the splash stays
        // up for the full ten seconds.
        boolean online = AppUtils.canLoadAds(getApplicationContext());
        if (online) {

            try {
                RemoteConfigHelper.fetchValues(isReady -> proceedOnce(isReady));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by startNext, which finishes without opening the landing screen while this is true.
        stopped = true;
    }

}
