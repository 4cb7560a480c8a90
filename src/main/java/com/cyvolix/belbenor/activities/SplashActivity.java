/*
 * Launch screen that counts sessions and then hands off to LandingPageActivity. onCreate drops
 * duplicate launcher launches, initializes the app, increments the "ses" counter in the "session"
 * preferences, sets "show" to true, and resets RatingPrompt's state. onStart waits on the
 * remote-config fetch when a network is present and posts navigation after splashDelayMillis;
 * offline it posts navigation after 1000 ms.
 */
package com.cyvolix.belbenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.cyvolix.belbenor.R;

import app.util.RemoteConfigHelper;
import app.download.AppInitializer;
import app.ui3.RatingPrompt;

import kgs.com.promobannerlibrary.Utils;

public class SplashActivity extends Activity {

    public static int splashDelayMillis = 2000;
    public int sessionCount = 0;
    public SharedPreferences preferences;
    public String sessionPrefName = "session";

    /**
     * Check if this activity is a duplicate launch of an already running app.
     */
    public boolean isDuplicateLaunch() {
        // A launcher MAIN intent arriving in a task where this activity is not the root means the
        // app is already running; onCreate then finishes without any setup.
        return !isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDuplicateLaunch()) {
            finish();
            return;
        }

        AppInitializer.initialize(this);
        setContentView(R.layout.activity_splash);

        preferences = getSharedPreferences(sessionPrefName, MODE_PRIVATE);
        // Read, increment and write: a stored 4 becomes 5. apply() writes asynchronously, so the
        // log below shows the new value before the file is updated.
        sessionCount = preferences.getInt("ses",0);

        sessionCount ++;
        SharedPreferences pref = getSharedPreferences(sessionPrefName , MODE_PRIVATE);
        SharedPreferences.Editor mEditor = pref.edit();
        mEditor.putInt("ses" , sessionCount);
        mEditor.putBoolean("show", true);
        mEditor.apply();
        Log.d("splashsss", sessionCount + " ");

        RatingPrompt.resetFileSaved();
        RatingPrompt.incrementLaunchCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Navigation still happens if the fetch throws: the catch posts it directly with the same
        // delay.
        if (Utils.haveNetworkConnection(getApplicationContext())) {
            try {
                RemoteConfigHelper.fetchValues(loaded -> navigateToLandingPage(splashDelayMillis));
            } catch (Exception e) {
                e.printStackTrace();
                navigateToLandingPage(splashDelayMillis);
            }
        } else {
            navigateToLandingPage(1000);
        }
    }

    /**
     * The Handler is created on the calling main thread, so the Runnable runs there. finish()
     * keeps the splash out of the back stack.
     */
    private void navigateToLandingPage(int splashDelayMS) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent landingPageIntent = new Intent(SplashActivity.this, LandingPageActivity.class);
                startActivity(landingPageIntent);
                finish();
            }
        }, splashDelayMS);
    }

}
