package com.cyvolix.belbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvitix.billing.ui.ExampleActivity;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.belbenor.AdFragment;

/**
 * The screens of the first commit that the launcher's path does not reach, each started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void examplePurchaseAnswersUnpaid() {
        ExampleActivity example = Robolectric.setupActivity(ExampleActivity.class);
        example.findViewById(R.id.free_trial).performClick();
        assertFalse(AppPurchaseController.isPurchased("com.kitegames.blurphoto.background.monthly", example));
    }

    @Test
    public void adCardStaysHiddenWhenTheLoadFailsAndShowsAReceivedAd() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AdFragment card = new AdFragment();
        boolean[] heard = {false};
        card.setOnAdLoadedListener(() -> heard[0] = true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.showAd();
        idleFor(1000);
        assertFalse(card.getAdLoaded());
        assertFalse(heard[0]);
        assertEquals(View.GONE, card.getAdView().getVisibility());

        card.onAdReceived(new UnifiedNativeAd() {
            public String getHeadline() { return "Sale"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public List<NativeAd.Image> getImages() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
        });
        assertTrue(heard[0]);
        assertEquals("Sale", ((TextView) host.findViewById(R.id.txt_title_ad)).getText().toString());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.txt_sub_title_ad).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.icon).getVisibility());
        card.showAd();
        idleFor(500);
        assertEquals(View.VISIBLE, card.getAdView().getVisibility());
    }
}
