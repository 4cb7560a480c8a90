/*
 * Tests for the landing page's drawer rows, promotion banner, network receiver and pro button,
 * each driven by clicks on laid-out views. Promotions are read from a JSON file named by the
 * "firebase.database.file" system property, which landingWithDatabase writes and tearDown clears.
 * row() fetches a laid-out list row, and tap() clicks it, idles and returns the next started
 * intent. Purchase state is static, so tearDown resets the pro product to unpaid after every test.
 */
package com.cyvolix.belbenor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvolix.belbenor.OtherScreensTest;
import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.drawer.DeviceInfoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.download.StorageUtils;
import app.editor2.CutOutEditorTest;
import kgs.com.promobannerlibrary.ConstantVariables;

/**
 * The landing page's drawer rows, promo banner and pro button, each reached as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageJobsTest {

    /**
     * Both are created per test instance. shadowApp supplies the started-activity queue and the
     * registered receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @After
    public void tearDown() {
        CutOutEditorTest.closeAll();
        System.clearProperty("firebase.database.file");
        // The purchase flag outlives a test, so the pro product is set back to unpaid after each
        // one.
        AppPurchaseController.setPurchased(LandingPageActivity.PRO_PRODUCT_ID, false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows currently laid out have a view holder. For any other position this throws, which
     * is why the banner test scrolls before calling it.
     */
    private static View row(LandingPageActivity landing, int recyclerId, int position) {
        RecyclerView list = landing.findViewById(recyclerId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes the JSON as UTF-8 to a temp file and points the property at it before the landing
     * page is built. The idle afterwards lets the loaded promotions reach the views.
     */
    private LandingPageActivity landingWithDatabase(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
        LandingPageActivity landing = CutOutEditorTest.landing();
        idle();
        return landing;
    }

    private Intent tap(View view) {
        view.performClick();
        idle();
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void drawerRowsOpenReviewMoreAppsTermsAndPrivacy() {
        LandingPageActivity landing = CutOutEditorTest.landing();
        DrawerLayout drawer = landing.findViewById(R.id.drawer_layout);
        landing.findViewById(R.id.menu).performClick();
        // Robolectric draws no frames: run the drawer's animation steps here.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Indexed by drawer position. Position 1 is contact, which sends mail rather than a view
        // intent, so it is null and tested separately.
        String[] pages = {"market://details?id=com.cyvolix.belbenor", null,
                "https://play.google.com/store/apps/developer?id=EXAMPLE+DEVELOPER",
                landing.getString(R.string.terms_url), landing.getString(R.string.privacy_url)};
        // Position 1 is skipped because it starts a mail and not a VIEW intent.
        for (int position : new int[]{0, 2, 3, 4}) {
            Intent intent = tap(row(landing, R.id.recyler_view_navigation_drawer, position));
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[position], intent.getDataString());
        }
    }

    @Test
    public void contactCapturesTheDeviceInfoImageAndMailsIt() throws Exception {
        OtherScreensTest.forgetFileProviderRoots();
        LandingPageActivity landing = CutOutEditorTest.landing();
        File image = new File(StorageUtils.getDeviceInfoImagePath());
        // Deleting first means a nonzero length below can only come from this tap.
        image.delete();
        row(landing, R.id.recyler_view_navigation_drawer, 1).performClick();
        idle();
        DeviceInfoView info = null;
        DrawerLayout drawer = landing.findViewById(R.id.drawer_layout);
        // Searches the drawer's direct children for the device-info view. If more than one is
        // found, the last one wins.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View child = drawer.getChildAt(i);
            if (child instanceof DeviceInfoView) {
                info = (DeviceInfoView) child;
            }
        }
        // The version is the app's own (the manifest's versionName).
        assertEquals("App version: 2.5", info.appVersionTextView.getText().toString());

        Intent mail = null;
        // Polls for up to ten seconds of real time, with an idle each round to run the posted mail
        // start. assertNotNull then fails cleanly if none came.
        for (int wait = 0; wait < 100 && mail == null; wait++) {
            Thread.sleep(100);
            idle();
            mail = shadowApp.getNextStartedActivity();
        }
        assertNotNull(mail);
        assertTrue(image.length() > 0);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment goes through the app's own provider authority.
        assertEquals("com.cyvolix.belbenor.com.cyvolix.belbenor.provider", attached.getAuthority());
        assertTrue(attached.getPath().endsWith("/deviceinfo.jpg"));

        // Once the image exists, contact sends the mail at once.
        mail = tap(row(landing, R.id.recyler_view_navigation_drawer, 1));
        // The second mail attaches the same URI as the first, so the existing image is reused.
        assertEquals(attached, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void bannerShowsTheDatabasePromotionsInOrderAndEachTapSendsItsIntent() throws Exception {
        ComponentName other = new ComponentName("com.other.app", "com.other.app.Main");
        // Registers the other app with a launcher filter, so a type-1 promotion for it resolves to
        // a launch intent for that package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        // There are four promotions, one per path. Type 1 for this app's own package opens
        // actionLink, type 1 for an installed package launches it, type 2 opens the market page,
        // and type 6 opens appStoreLink.
        LandingPageActivity landing = landingWithDatabase("{\"Promotion\": {\"Promotions\": ["
                + "{\"actionType\": 1, \"packageName\": \"com.cyvolix.belbenor\", \"actionLink\": \"https://www.app.example/news\", \"titleColor\": \"#FFFFFF\", \"actionBgColor\": \"#FF4081\", \"actionTitleColor\": \"#FFFFFF\", \"title\": \"Own\"},"
                + "{\"actionType\": 1, \"packageName\": \"com.other.app\", \"titleColor\": \"#FFFFFF\", \"actionBgColor\": \"#FF4081\", \"actionTitleColor\": \"#FFFFFF\", \"title\": \"Launch\"},"
                + "{\"actionType\": 2, \"packageName\": \"com.store.app\", \"titleColor\": \"#FFFFFF\", \"actionBgColor\": \"#FF4081\", \"actionTitleColor\": \"#FFFFFF\", \"title\": \"Store\"},"
                + "{\"actionType\": 6, \"packageName\": \"com.page.app\", \"appStoreLink\": \"https://www.facebook.example/page\", \"titleColor\": \"#FFFFFF\", \"actionBgColor\": \"#FF4081\", \"actionTitleColor\": \"#FFFFFF\", \"title\": \"Page\"}]}}");

        RecyclerView banner = landing.findViewById(R.id.recycler_banner);
        assertEquals(4, banner.getAdapter().getItemCount());
        String[] titles = {"Own", "Launch", "Store", "Page"};
        Intent[] sent = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // The banner drops taps within 1.5 s of the last one, counted from boot on this clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Scrolling first makes row i laid out, so row() can find its holder.
            banner.scrollToPosition(i);
            idle();
            View item = row(landing, R.id.recycler_banner, i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.txt_title)).getText().toString());
            sent[i] = tap(item);
        }
        assertEquals("https://www.app.example/news", sent[0].getDataString());
        assertEquals("com.other.app", sent[1].getComponent().getPackageName());
        assertEquals("market://details?id=com.store.app", sent[2].getDataString());
        assertEquals("https://www.facebook.example/page", sent[3].getDataString());
    }

    /** Whether the banner's dot at the index is the marked one. */
    private static boolean marked(LandingPageActivity landing, int dot) {
        // Only dot indices 0 and 1 are valid, since the array lists just the first two dot views.
        View view = landing.findViewById(new int[]{R.id.snapper_view1, R.id.snapper_view2}[dot]);
        // A dot is marked when its background fill is the primary colour.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor() == landing.getColor(R.color.colorPrimary);
    }

    @Test
    public void bannerShowsItsItemWholeAndScrollsByItselfWithItsDotFollowing() throws Exception {
        LandingPageActivity landing = landingWithDatabase("{\"Promotion\": {\"Promotions\": ["
                + "{\"actionType\": 2, \"packageName\": \"com.one.app\", \"title\": \"One\", \"actionTitle\": \"Get\"},"
                + "{\"actionType\": 2, \"packageName\": \"com.two.app\", \"title\": \"Two\", \"actionTitle\": \"Get\"}]}}");
        RecyclerView banner = landing.findViewById(R.id.recycler_banner);
        // The banner must be at least as tall as its first item, so the item shows whole.
        assertTrue(banner.getHeight() >= row(landing, R.id.recycler_banner, 0).getHeight());
        assertTrue(marked(landing, 0));
        // The auto-scroll's timer moves on after three seconds.
        for (int wait = 0; wait < 60 && !marked(landing, 1); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(marked(landing, 1));
        assertFalse(marked(landing, 0));
    }

    @Test
    public void bannerListensForNetworkChangesAgainOnceResumed() {
        // The controller is kept so the test can pause and resume the same screen.
        org.robolectric.android.controller.ActivityController<LandingPageActivity> screen = org.robolectric.Robolectric.buildActivity(LandingPageActivity.class);
        LandingPageActivity landing = CutOutEditorTest.open(screen);
        kgs.com.promobannerlibrary.BannerFragment banner = (kgs.com.promobannerlibrary.BannerFragment) landing.getSupportFragmentManager().findFragmentById(R.id.shop_showcase);
        Intent change = new Intent(kgs.com.promobannerlibrary.NetworkChangeReceiver.NETWORK_CHANGE_ACTION);
        screen.pause();
        // Pausing must unregister the banner's own network receiver, and resuming must register it
        // again.
        assertFalse(shadowApp.getReceiversForIntent(change).contains(banner.internalNetworkChangeReceiver));
        screen.resume();
        assertTrue(shadowApp.getReceiversForIntent(change).contains(banner.internalNetworkChangeReceiver));
    }

    @Test
    public void bannerWithMorePromotionsThanItsTenDotsShowsThemAll() throws Exception {
        StringBuilder promotions = new StringBuilder();
        // Builds 11 comma-separated promotions, com.app0 to com.app10.
        for (int i = 0; i < 11; i++) {
            promotions.append(i == 0 ? "" : ",").append("{\"actionType\": 2, \"packageName\": \"com.app").append(i).append("\", \"title\": \"App\"}");
        }
        LandingPageActivity landing = landingWithDatabase("{\"Promotion\": {\"Promotions\": [" + promotions + "]}}");
        assertEquals(11, ((RecyclerView) landing.findViewById(R.id.recycler_banner)).getAdapter().getItemCount());
        // With 11 items, the tenth dot must still be visible.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.snapper_view10).getVisibility());
    }

    @Test
    public void bannerWithNoPromotionsShowsNone() throws Exception {
        // An empty "Promotion" object gives an empty banner, and no intent is started.
        LandingPageActivity landing = landingWithDatabase("{\"Promotion\": {}}");
        RecyclerView banner = landing.findViewById(R.id.recycler_banner);
        assertEquals(0, banner.getAdapter().getItemCount());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void proButtonAsksBillingAndStaysUnpaid() {
        LandingPageActivity landing = CutOutEditorTest.landing();
        landing.findViewById(R.id.btn_pro).performClick();
        idle();
        // The click shows the pro layout while the user stays unpaid.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.pro_layout).getVisibility());
        assertFalse(ConstantVariables.isPurchasedUser);

        // Once the product is marked purchased, a freshly built landing page hides the pro layout
        // and sets the shared purchased flag.
        AppPurchaseController.setPurchased(LandingPageActivity.PRO_PRODUCT_ID, true);
        landing = CutOutEditorTest.landing();
        assertEquals(View.GONE, landing.findViewById(R.id.pro_layout).getVisibility());
        assertTrue(ConstantVariables.isPurchasedUser);
    }
}
