/*
 * Robolectric tests that start screens directly and then drive them. The screens are the example
 * purchase screen, the ad card, the share screen, the splash, the landing screen and the camera.
 * Each test builds an activity, clicks its views and advances the paused main looper. It then
 * reads the next started intent from the shadow application to see where control went.
 * FileProvider's static root cache is shared across tests, so tests that share a file through a
 * content URI clear it first. Work that runs off the main looper is awaited with real sleeps in a
 * bounded poll, and every test ends by closing its screens in the shared teardown.
 */
package com.cyvolix.belbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvitix.billing.ui.ExampleActivity;
import com.cyvolix.belbenor.activities.SaveAndSharingActivity;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.camera.activity.CameraActivity;
import com.lantanor.kgspicker.ui.Picker2Activity;
import com.otaliastudios.cameraview.CameraDeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.belbenor.AdFragment;
import app.editor2.CutOutEditorTest;

/**
 * The screens of the first commit that the launcher's path does not reach, each started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * The Robolectric application. Its shadow supplies the package manager the share test installs
     * into and the queue of started activities every test reads.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps its roots in a static map across the tests of one sandbox, each of which
     * has its own files folder: each test that shares through it starts from an empty map.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // get(null) works because the field is static. If the field is absent, getDeclaredField
        // throws and the calling test fails before it opens any screen.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void close() {
        // Runs after every test, pass or fail, so screens opened here are closed before the next
        // test starts.
        CutOutEditorTest.closeAll();
    }

    private static void idleFor(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due in that span. Tap guards and delayed posts in the screens only advance through this
        // call or idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void examplePurchaseAnswersUnpaid() {
        // setupActivity runs create, start, resume and visible, so the free-trial button is laid
        // out and clickable.
        ExampleActivity example = Robolectric.setupActivity(ExampleActivity.class);
        example.findViewById(R.id.free_trial).performClick();
        // After the free-trial tap, the monthly product must still read as not purchased in this
        // environment.
        assertFalse(AppPurchaseController.isPurchased("com.kitegames.blurphoto.background.monthly", example));
    }

    @Test
    public void adCardStaysHiddenWhenTheLoadFailsAndShowsAReceivedAd() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AdFragment card = new AdFragment();
        // A one-element array lets the lambda set the flag, because a local captured by a lambda
        // must be effectively final.
        boolean[] heard = {false};
        card.setOnAdLoadedListener(() -> heard[0] = true);
        // commitNow attaches the fragment synchronously, so its views exist before showAd is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.showAd();
        // One second of looper time lets the load attempt finish. The failed load leaves
        // getAdLoaded false, never calls the listener and keeps the ad view GONE.
        idleFor(1000);
        assertFalse(card.getAdLoaded());
        assertFalse(heard[0]);
        assertEquals(View.GONE, card.getAdView().getVisibility());

        // Feeds an ad straight into the card. The headline is "Sale" and the body and icon are
        // null, so the asserts below expect the title filled, the subtitle INVISIBLE and the icon
        // GONE.
        card.onAdReceived(new UnifiedNativeAd() {
            public String getHeadline() { return "Sale"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public List<NativeAd.Image> getImages() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
        });
        // The listener fires when the ad is received, before any second showAd.
        assertTrue(heard[0]);
        assertEquals("Sale", ((TextView) host.findViewById(R.id.txt_title_ad)).getText().toString());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.txt_sub_title_ad).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.icon).getVisibility());
        // A second showAd, made once an ad is held, turns the card VISIBLE within half a second of
        // looper time.
        card.showAd();
        idleFor(500);
        assertEquals(View.VISIBLE, card.getAdView().getVisibility());
    }

    @Test
    public void shareScreenShowsTheImageOfItsExtraAndEachButtonSendsIt() throws Exception {
        // This test shares through FileProvider, so it starts from an empty root map.
        forgetFileProviderRoots();
        // The null fourth entry matches the "more" button, which sends through a chooser with no
        // target package.
        String[] packages = {"com.instagram.android", "com.twitter.android", "com.facebook.orca", null};
        // The bound of 3 installs only the three named packages and skips the null entry.
        for (int i = 0; i < 3; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // A 4x4 solid red bitmap is saved as lossless PNG, so the pixel read back at (2, 2) must
        // be exactly Color.RED.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File saved = new File(context.getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The share screen finds its image through the "SaveImagePath" extra.
        Intent intent = new Intent(context, SaveAndSharingActivity.class).putExtra("SaveImagePath", saved.getPath());
        SaveAndSharingActivity share = CutOutEditorTest.open(Robolectric.buildActivity(SaveAndSharingActivity.class, intent));

        ImageView picture = share.findViewById(R.id.saveImage);
        // A positive height shows the image view went through layout, not only creation.
        assertTrue(picture.getHeight() > 0);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(2, 2));
        // The expected URI is the provider authority, then the "files" root that covers the files
        // folder, then the file name.
        Uri uri = Uri.parse("content://com.cyvolix.belbenor.com.cyvolix.belbenor.provider/files/saved.png");
        int[] ids = {R.id.instagramLayoutID, R.id.twitterLayoutID, R.id.messengerLayoutID, R.id.moreLayoutID};
        for (int i = 0; i < ids.length; i++) {
            // Two seconds of looper time come before every click, so the taps never fall close
            // together and any queued posts run first.
            idleFor(2000);
            share.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(context).getNextStartedActivity();
            // For the null-package "more" button, the started intent is a chooser, and the real
            // SEND intent is unwrapped from its EXTRA_INTENT.
            if (packages[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            // All four buttons attach the same content URI, so one expected value serves the whole
            // loop.
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void otherSplashCountsTheLaunchAndOpensLandingActivity() {
        // Only create and start run, with no resume. The first launch must leave "ses" at 1 in the
        // "session" preferences and an interstitial ad prepared.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().get();
        assertEquals(1, context.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("ses", 0));
        assertTrue(SplashActivity.getInterstitialAd() != null);
        // idleFor(0) runs only tasks already due, so the move to LandingActivity is posted without
        // a delay.
        idleFor(0);
        Intent landing = shadowOf(context).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherSplashLeftAndReturnedToOpensLandingActivity() {
        // Stopping and restarting the splash before the looper runs must still end in
        // LandingActivity, with the splash finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().stop().restart().get();
        idleFor(0);
        assertEquals(LandingActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void landingGalleryOpensThePickerAndAPickedPhotoOpensTheEraser() {
        // With both storage permissions granted, the gallery tap goes straight to the picker and
        // no permission screen opens.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LandingActivity landing = CutOutEditorTest.open(Robolectric.buildActivity(LandingActivity.class));
        idleFor(2000);
        landing.findViewById(R.id.gallery_imageview).performClick();
        Intent picker = shadowOf(context).getNextStartedActivity();
        assertEquals(Picker2Activity.class.getName(), picker.getComponent().getClassName());
        // The picker's listener is a static hook on PickerLauncher. For the gallery path it
        // reports the camera as disabled.
        assertFalse(PickerLauncher.getListener().isCameraEnabled());

        // Create alone is enough, because the pick is delivered below through the listener and not
        // through the picker's views.
        Picker2Activity pickerActivity = Robolectric.buildActivity(Picker2Activity.class, picker).create().get();
        // Picking one path must start MainActivity with that path in "IMAGE" and finish the picker
        // activity.
        PickerLauncher.getListener().onImagesPicked(new ArrayList<>(Arrays.asList("/photos/a.jpg")), pickerActivity);
        Intent eraser = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals("/photos/a.jpg", eraser.getStringExtra("IMAGE"));
        assertTrue(pickerActivity.isFinishing());
    }

    @Test
    public void landingContactMakesTheDeviceInfoImageAndMailsIt() throws Exception {
        forgetFileProviderRoots();
        // On a device the public Pictures folder lies in external storage; Robolectric keeps them apart.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        LandingActivity landing = CutOutEditorTest.open(Robolectric.buildActivity(LandingActivity.class));
        File image = new File(LandingActivity.getDeviceInfoImagePath());
        // The old image is deleted first, so a nonzero length afterwards proves this tap wrote it.
        image.delete();
        landing.findViewById(R.id.lv_contact).performClick();
        Intent mail = null;
        // Polls for at most 100 rounds of 100 ms real time, since the image is written while the
        // main looper sits idle. idleFor(0) then runs the posted mail start. If nothing starts,
        // mail stays null and the asserts below fail.
        for (int i = 0; i < 100 && mail == null; i++) {
            Thread.sleep(100);
            idleFor(0);
            mail = shadowOf(context).getNextStartedActivity();
        }
        assertTrue(image.length() > 0);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attachment's path must end in the device-info image's file name.
        assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/deviceinfo.jpg"));
    }

    @Test
    public void cameraFlashButtonMovesThroughOffAutoOnAndOff() {
        CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
        com.otaliastudios.cameraview.CameraView view = camera.findViewById(R.id.camera);
        // Each click moves one step, starting from off: auto, then on, then back to off. Index i
        // holds the mode and icon expected after click i+1.
        int[] icons = {R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_off};
        com.otaliastudios.cameraview.controls.Flash[] modes = {com.otaliastudios.cameraview.controls.Flash.AUTO,
                com.otaliastudios.cameraview.controls.Flash.ON, com.otaliastudios.cameraview.controls.Flash.OFF};
        for (int i = 0; i < modes.length; i++) {
            camera.findViewById(R.id.button_flash).performClick();
            assertEquals(modes[i], view.getFlash());
            // getCreatedFromResId reports which drawable resource the button's background was
            // inflated from.
            assertEquals(icons[i], shadowOf(camera.findViewById(R.id.button_flash).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void cameraReturnsTheUriOfTheTakenPicture() throws Exception {
        CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
        // The capture tap comes first, then deliverPicture hands the camera view the JPEG bytes as
        // the taken picture.
        camera.findViewById(R.id.capture_imgbutton).performClick();
        // A 64x48 solid yellow picture. The asserts read back its width and a pixel at (30, 20).
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraDeviceStandIn.deliverPicture(camera.findViewById(R.id.camera), jpeg.toByteArray());
        View use = null;
        // Polls for up to 500 rounds of 10 ms until the use-photo button exists and is enabled,
        // meaning the picture has been saved.
        for (int i = 0; i < 500 && (use == null || !use.isEnabled()); i++) {
            Thread.sleep(10);
            idleFor(0);
            use = camera.findViewById(R.id.button_use_photo);
        }
        use.performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Uri uri = shadowOf(camera).getResultIntent().getData();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The name is "IMG_" followed by year, month and day with no padding. Calendar.MONTH
        // counts from 0, hence the +1, so month 3 and day 5 add "35" after the year.
        assertTrue(uri.getPath().contains("/IMG_" + now.get(java.util.Calendar.YEAR) + (now.get(java.util.Calendar.MONTH) + 1) + now.get(java.util.Calendar.DAY_OF_MONTH) + "_"));
        Bitmap taken = BitmapFactory.decodeFile(uri.getPath());
        // Decoding the file at the returned URI's path back to a 64-pixel width shows it holds the
        // delivered picture.
        assertEquals(64, taken.getWidth());
        assertEquals(Color.YELLOW, taken.getPixel(30, 20));
    }
}
