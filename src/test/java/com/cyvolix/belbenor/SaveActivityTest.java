/*
 * Tests for SaveActivity's share screen, opened on a file under external storage. The @Before step
 * creates an empty image file in the "Background Eraser" folder and clears FileProvider's roots.
 * open() starts the activity with that path and waits out its tap guard. tap() clicks a view,
 * advances the looper and returns whatever activity was started. The tests cover the share
 * buttons, the missing-app toast, the rating prompt and the promotion card.
 */
package com.cyvolix.belbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import kgs.com.promobannerlibrary.AppDataController;
import kgs.com.promobannerlibrary.PromotionBanner;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /**
     * Both fields are set again before every test by saveAnImage.
     */
    Application app;
    File image;

    @Before
    public void saveAnImage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An empty file is enough here, because the tests check only the URIs and intents built
        // from its path.
        image = new File(Environment.getExternalStorageDirectory(), "Background Eraser/1152026.png");
        image.getParentFile().mkdirs();
        image.createNewFile();
        // Every test shares through FileProvider, and each sandbox has its own storage, so the
        // cached roots are dropped first.
        OtherScreensTest.forgetFileProviderRoots();
    }

    SaveActivity open() {
        // The activity reads the image path from the "saveiamge" extra, spelled as it stands.
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class).putExtra("saveiamge", image.getPath())).setup().get();
        // Share taps within 2 s of the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo with only a package name makes the shadow package manager report that
        // package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    Intent tap(SaveActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Three seconds of looper time after every tap clear the 2 s repeat-tap window for the
        // next tap and run any posted start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachShareButtonSendsTheImage() {
        install("com.facebook.katana");
        install("com.instagram.android");
        install("com.facebook.orca");
        install("com.twitter.android");
        SaveActivity activity = open();
        // The provider's "background_eraser" root maps the external "Background Eraser" folder,
        // and the file name is kept as is.
        Uri uri = Uri.parse("content://com.cyvolix.belbenor.com.cyvolix.belbenor.provider/background_eraser/1152026.png");
        int[] buttons = {R.id.facebookShare, R.id.instagramShare, R.id.messengerShare, R.id.twitterShare};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.facebook.orca", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            Intent share = tap(activity, buttons[i]);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // "More" sends a chooser, so the checked SEND intent is the one inside it, which carries
        // no package.
        Intent chooser = tap(activity, R.id.moreShare);
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));

        // The back button finishes the screen.
        activity.findViewById(R.id.back_in_landing).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingAppGetsAMessageInstead() {
        SaveActivity activity = open();
        // With no share app installed, no activity starts (the next started intent is null) and a
        // toast names the missing app.
        assertNull(tap(activity, R.id.instagramShare));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirdSessionAsksForARating() {
        // Three sessions with "show" still true make opening the screen show a RatingDialog and
        // write "show" back as false.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putInt("ses", 3).putBoolean("show", true).apply();
        open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, app.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("show", true));
    }

    @Test
    public void thePromoCardShowsABannerAndOpensItsStorePage() {
        PromotionBanner banner = new Gson().fromJson("{actionType: 2, packageName: 'com.example.other', title: 'A very long promotion title', actionTitle: 'Install'}", PromotionBanner.class);
        // The promotion list is held in a shared AppDataController instance and is set before the
        // screen opens.
        AppDataController.getInstance().setPromotionBanners(Collections.singletonList(banner));
        SaveActivity activity = open();
        // A long title is cut to its first 18 characters plus "...": "A very long promot" is
        // exactly 18 characters.
        assertEquals("A very long promot...", ((TextView) activity.findViewById(R.id.appttile_textview)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.new_textview)).getText().toString());
        // Action type 2 opens a market details URI for the banner's package name.
        assertEquals("market://details?id=com.example.other", tap(activity, R.id.clcible_layout).getDataString());
        // Clears the shared promotion list, so later tests start without this banner.
        AppDataController.getInstance().setPromotionBanners(null);
    }
}
