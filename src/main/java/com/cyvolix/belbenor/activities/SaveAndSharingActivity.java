/*
 * Shows the image that was just saved and lets the user share it, go back or start over. onCreate
 * reads the image path from the launching intent, decodes it into the preview, routes every button
 * to the single onClick, and mounts a banner fragment; a recreated instance relaunches the app and
 * finishes instead. Each share method passes that stored path to SocialShareUtils after a shared
 * two-second debounce and, for most targets, a check that the target app is installed. The caller
 * learns the outcome from the activity result: RESULT_OK for back, or code 1 with an
 * isFromHomeButton extra once the user confirms starting over.
 */
package com.cyvolix.belbenor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvolix.belbenor.DataController;
import com.cyvolix.belbenor.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.download.AppHelper;
import app.download.ImageCache;
import app.download.SocialShareUtils;
import app.ui3.RatingPrompt;

import java.util.ArrayList;
import java.util.Random;

import kgs.com.promobannerlibrary.BannerFragment;

public class SaveAndSharingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * File path taken from the "SaveImagePath" extra in onCreate; every share call passes it on
     * unchanged.
     */
    public String savedImagePath;
    public Random random;
    public View backButton;
    public View homeButton;
    public RippleView facebookLayout;
    public RippleView instagramLayout;
    public RippleView twitterLayout;
    public RippleView messengerLayout;
    public RippleView moreLayout;
    public Button primaryButton;
    public Button secondaryButton;
    public float density;
    public Button finishButton;
    public DataController dataController;
    public UnifiedNativeAd primaryNativeAd;
    public UnifiedNativeAd secondaryNativeAd;
    public RoundedImageView leftImageView;
    public RoundedImageView rightImageView;
    public int adSlotWidth;
    public int adSlotHeight;
    public boolean isTablet;
    public RelativeLayout bottomLayout;
    public int adSlotCount;
    public UnifiedNativeAdView nativeAdView;
    public UnifiedNativeAdView secondNativeAdView;
    public MediaView mediaView;
    public MediaView secondMediaView;
    public RoundedImageView logoImageView;
    public TextView headerLabel;
    public TextView titleLabel;
    public TextView footerLabel;
    public TextView headerTextView;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public TextView footerTextView;

    /**
     * Handed to SocialShareUtils on every onResume, so it is set again each time the screen
     * returns to the foreground.
     */
    public String shareText = "I made this photo using Background Eraser Android App. #ExampleDeveloper";
    /**
     * Time of the last accepted click on the elapsedRealtime clock; isClickAllowed reads and
     * updates it for every debounced action.
     */
    public long lastClickTimeMillis = 0;
    public long clickIntervalMillis = 2000;
    /**
     * Passed to SocialShareUtils.isAppInstalled by the matching share method below; the values are
     * used as written.
     */
    public static String instagramPackage = "instagram";
    public static String twitterPackage = "twitter";
    public static String messengerPackage = "com.facebook.orca";
    public static String facebookPackage = "=";
    public static String saveInProgressState = "SAVE_IN_PROGRESS";
    public static String saveCanceledState = "SAVE_CANCELED";
    public static String saveSuccessState = "SAVE_SUCCESS";

    public ArrayList<UnifiedNativeAd> adItems = new ArrayList<>();

    private void setOkResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    /**
     * Debounces first, so repeated taps within the interval cannot stack confirmation dialogs.
     */
    private void handleHomeClick() {

        if (!isClickAllowed()) {
            return;
        }

        showStartOverDialog();
    }

    private void showStartOverDialog() {

        // The themed wrapper applies R.style.AlertDialog to this dialog only, without changing the
        // activity theme.
        new AlertDialog.Builder(new ContextThemeWrapper(SaveAndSharingActivity.this, R.style.AlertDialog))
                .setTitle("Start Over? ")
                .setMessage("Your current progress will be lost.").setPositiveButton("Start over", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Sets ImageCache's processing flag before the activity closes, so that
                        // state is in place when the caller regains control.
                        ImageCache.getInstance().setProcessing(true);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isFromHomeButton", true);
                        // Result code 1 differs from the RESULT_OK (-1) used by back, so the
                        // caller can tell start-over from a plain return; the extra marks it
                        // further.
                        setResult(1, returnIntent);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Creates a RatingPrompt bound to this activity and asks it to show its dialog if needed; any
     * exception it throws is swallowed, so onResume always completes.
     */
    private void loadAds() {

        RatingPrompt ratingPrompt = new RatingPrompt();
        ratingPrompt.setContext(SaveAndSharingActivity.this);

        try {
            ratingPrompt.showRatingDialogIfNeeded();
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when less than clickIntervalMillis has passed since the last accepted click,
     * and does not move the timestamp in that case. Example: accepted at 10,000 ms, a tap at
     * 11,500 ms gives 1,500 < 2,000 and is rejected, and the next tap is accepted from 12,000 ms
     * on.
     */
    public boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTimeMillis < clickIntervalMillis) {
            return false;
        }
        lastClickTimeMillis = SystemClock.elapsedRealtime();

        return true;
    }

    public void shareToFacebook() {

        if (!isClickAllowed()) {
            return;
        }

        // A missing app shows a toast and stops; a missing network only shows a toast, and the
        // share still goes ahead.
        if (!SocialShareUtils.isAppInstalled(facebookPackage, SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "Facebook is not installed");
            return;
        }

        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }

        Log.e("facebook", "save....");
        SocialShareUtils.shareToFacebook(SaveAndSharingActivity.this, savedImagePath);

    }

    public void shareToInstagram() {

        if (!isClickAllowed()) {
            return;
        }

        if (!SocialShareUtils.isAppInstalled(instagramPackage, SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "Instagram is not installed");
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }

        SocialShareUtils.shareToInstagram(savedImagePath, SaveAndSharingActivity.this);

    }

    /**
     * Sets RESULT_OK first so the system back key reports the same result as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {
        setOkResult();
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // A single listener serves all eight views, chosen by view id. The finish button opens the
        // start-over dialog directly, skipping the debounce that the home button applies.
        switch (v.getId()) {
            case R.id.image_btn_back:
                setOkResult();
                finish();
                break;
            case R.id.image_btn_home:
                handleHomeClick();
                break;
            case R.id.facebookLayoutID:
                shareToFacebook();
                break;
            case R.id.instagramLayoutID:
                shareToInstagram();
                break;
            case R.id.twitterLayoutID:
                shareToTwitter();
                break;
            case R.id.messengerLayoutID:
                shareToMessenger();
                break;
            case R.id.moreLayoutID:
                shareToMore();
                break;
            case R.id.finish_button:
                showStartOverDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // A non-null bundle means the activity was recreated, for example after the process was
      // killed. It then skips the view setup, launches the app's launcher intent with CLEAR_TOP
      // and NEW_TASK to restart the flow, and finishes.
      if (savedInstanceState != null) {
            // Recreated from a saved state: relaunch the app from its launcher intent.
            Context context = getBaseContext();
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
          int statusBarHeight = 0;
          // Reads the platform's status_bar_height dimension by name; if that resource is missing
          // the height stays 0.
          int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
          }

          Log.d("statusBarHeight", "->" + statusBarHeight);

          // Goes fullscreen only when the status bar is no taller than AppHelper.dpToPx(24.0F);
          // taller bars keep the normal window.
          if (statusBarHeight <= AppHelper.dpToPx(24.0F))
          {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          }

          setContentView(R.layout.activity_saving_share);
          // Runs after setContentView because the fragment replaces the shop_showcase_share
          // container from that layout.
          showBannerFragment();

          savedImagePath = getIntent().getStringExtra("SaveImagePath");
          ((ImageView) findViewById(R.id.saveImage)).setImageBitmap(BitmapFactory.decodeFile(savedImagePath));

          backButton = findViewById(R.id.image_btn_back);
          homeButton = findViewById(R.id.image_btn_home);
          facebookLayout = findViewById(R.id.facebookLayoutID);
          instagramLayout = findViewById(R.id.instagramLayoutID);
          twitterLayout = findViewById(R.id.twitterLayoutID);
          messengerLayout = findViewById(R.id.messengerLayoutID);
          moreLayout = findViewById(R.id.moreLayoutID);
          finishButton = findViewById(R.id.finish_button);
          backButton.setOnClickListener(this);
          homeButton.setOnClickListener(this);
          facebookLayout.setOnClickListener(this);
          instagramLayout.setOnClickListener(this);
          twitterLayout.setOnClickListener(this);
          messengerLayout.setOnClickListener(this);
          moreLayout.setOnClickListener(this);
          finishButton.setOnClickListener(this);
          dataController = DataController.getSharedInstance();

          // Computed once here from the screen-size bucket; a configuration change does not update
          // it unless onCreate runs again.
          isTablet = isTabletLayout(this);

          nativeAdView = findViewById(R.id.unifiedNativeAdView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SocialShareUtils.setShareText(SaveAndSharingActivity.this, shareText);
        loadAds();
    }


    /**
     * Masks the size bits out of screenLayout: LARGE or XLARGE gives true, while SMALL, NORMAL or
     * undefined gives false.
     */
    public boolean isTabletLayout(Context context) {
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isTabletWithDPI = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet || isTabletWithDPI;
    }

    /**
     * No installed-app check here; the generic share runs whenever the debounce allows it, online
     * or not.
     */
    public void shareToMore() {
        if (!isClickAllowed()) {
            return;
        }

        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }
        SocialShareUtils.shareToOthers(SaveAndSharingActivity.this, savedImagePath);
    }

    /**
     * Opens a store page through ACTION_VIEW after the debounce; the offline toast is only a
     * warning and the intent is still started.
     */
    public void openDeveloperPage() {

        if (!isClickAllowed()) {
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(browserIntent);
    }

    /**
     * replace() swaps out whatever fragment the container already holds, so calling this again
     * does not stack banners.
     */
    public void showBannerFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_showcase_share,
                BannerFragment.newInstance(true, "", false, false)).commit();
    }

    public void shareToMessenger() {

        if (!isClickAllowed()) {
            return;
        }

        if (!SocialShareUtils.isAppInstalled(messengerPackage, SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "MESSENGER is not installed");
            return;
        }

        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }

        SocialShareUtils.shareToMessenger(SaveAndSharingActivity.this, savedImagePath);

    }

    public void shareToTwitter() {

        if (!isClickAllowed()) {
            return;
        }

        // Unlike the other targets, the network warning comes before the installed check, so an
        // offline user without the app sees both toasts.
        if (!SocialShareUtils.isNetworkAvailable(SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "No Internet Connection!");
        }

        if (!SocialShareUtils.isAppInstalled(twitterPackage, SaveAndSharingActivity.this)) {
            SocialShareUtils.showToast(SaveAndSharingActivity.this, "Twitter is not installed");
            return;
        }
        SocialShareUtils.shareToTwitter(SaveAndSharingActivity.this, savedImagePath);

    }

}
