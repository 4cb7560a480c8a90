/*
 * Checks SplashActivity under Robolectric: a launch from the launcher must count a session in the
 * "session" prefs and later open LandingPageActivity and finish. The delay is 2000 ms when online,
 * even when the remote config fetch throws, and 1000 ms with no active network. A launch into a
 * task that already has a root must finish during create without counting. assertOpensLandingAfter
 * holds the shared steps and times the hand-off to the millisecond.
 */
package com.cyvolix.belbenor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void assertOpensLandingAfter(long millis) {
        // Only create and start are run. Expecting "ses" to be exactly 1 relies on each test
        // getting fresh prefs, as Robolectric gives each test a new application.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).create().start().get();
        SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("ses", 0));
        assertTrue(prefs.getBoolean("show", false));

        ShadowApplication app = shadowOf((android.app.Application) context);
        // The main looper runs to one millisecond short of the delay, where nothing may have
        // started yet; one more millisecond must then start the landing screen. For 2000 that is
        // 1999 ms, then 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 1));
        assertNull(app.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LandingPageActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineLaunchCountsAndOpensLandingTwoSecondsAfterRemoteConfig() {
        assertOpensLandingAfter(2000);
    }

    @Test
    public void onlineLaunchWhoseRemoteConfigFetchThrowsStillOpensLanding() {
        // Kept so the finally block can put it back, so that later tests sharing this static field
        // do not see null even when the assertion fails.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = app.util.RemoteConfigHelper.remoteConfig;
        // With no remote config the fetch throws.
        app.util.RemoteConfigHelper.remoteConfig = null;
        try {
            assertOpensLandingAfter(2000);
        } finally {
            app.util.RemoteConfigHelper.remoteConfig = config;
        }
    }

    @Test
    public void offlineLaunchCountsAndOpensLandingAfterOneSecond() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertOpensLandingAfter(1000);
    }

    @Test
    public void launchIntoARunningTaskFinishesWithoutCounting() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher());
        // Must be set before create, since the test expects the activity to be finishing as soon
        // as create returns.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, context.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("ses", 0));
    }
}
