/*
 * Shows the result screen after an image is saved. It reads the saved file path from the launching
 * intent and lets the user share that file through a few social apps or a system chooser. It also
 * shows up to two native ads and a promotion banner, and may prompt for a rating. onCreate reads
 * session counters from the "session" preferences and looks up the ad views; then onResume takes
 * ads from AdManager and a banner from BannerManager before bindAds fills the views, so bindAds
 * relies on onCreate having run first. Leaving through the back key or the back button may first
 * show an interstitial ad held by SplashActivity.
 */
package com.cyvolix.belbenor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.download.SocialShareUtils;
import app.util.RemoteConfigHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

import kgs.com.promobannerlibrary.AdManager;
import kgs.com.promobannerlibrary.PromotionBanner;
import kgs.com.promobannerlibrary.ViewUtils;

public class SaveActivity extends AppCompatActivity {

    /**
     * Container of the promotion banner; onResume sets its click listener, which either runs the
     * banner's action or opens a fixed store page.
     */
    @BindView(R.id.clcible_layout)
    LinearLayout clcible_layout;
    interface Callback {
        void onReady();
    }
    /**
     * These are passed to SocialShareUtils.isAppInstalled. Messenger uses a full package id, while the
     * others are single words.
     */
    private static String instagramPackage = "instagram";
    private static String facebookPackage = "facebook";
    private static String twitterPackage = "twitter";
    private static String messengerPackage = "com.facebook.orca";
    /**
     * Preferences file shared by onCreate and showRateDialog, with keys "ses" (session count),
     * "show" (whether the rating prompt may appear) and "done" (rating completed).
     */
    private String prefsName = "session";
    SharedPreferences prefs;
    /**
     * Snapshot of the preference values read in onCreate. The rating dialog opens only when
     * sessionCount is above 2, showRate is true and rateDone is false: with 3, true, false it
     * opens, and with 2, true, false it does not.
     */
    int sessionCount;
    boolean showRate;
    boolean rateDone;
    @BindView(R.id.twitterShare)
    RelativeLayout twitterShare;
    @BindView(R.id.messengerShare)
    RelativeLayout messengerShare;
    @BindView(R.id.moreShare)
    RelativeLayout moreShare;
    @BindView(R.id.facebookShare)
    RelativeLayout facebook;
    @BindView(R.id.instagramShare)
    RelativeLayout instagram;
    /**
     * Path of the saved image, taken from the "saveiamge" extra. It stays empty when the intent
     * has no extras at all; if other extras are present but this key is missing, getString yields
     * null. The share methods pass it on unchanged.
     */
    String savedImagePath = "";
    /**
     * Set to this in onCreate and used as the Context for dialogs, share helpers and ad checks; it
     * is null before onCreate runs.
     */
    SaveActivity activity;
    @BindView(R.id.appttile_textview)
    TextView appttile_textview;
    @BindView(R.id.appttile_subtexttextview)
    TextView appttile_subtexttextview;
    @BindView(R.id.new_textview)
    TextView new_textview;
    @BindView(R.id.firebase_imgaview)
    ImageView firebase_imgaview;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds. isClickAllowed and moreshare
     * both use it, so a tap accepted on one button also delays the others.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between taps accepted by isClickAllowed.
     */
    private long clickIntervalMs = 2000;
    Callback callback;
    /**
     * Runs a promotion banner's action by its type. Type 1 opens the action link when the banner
     * advertises this app itself, otherwise it launches the advertised app. Type 2 opens the
     * advertised app's store page. Type 6 passes the banner's app-store link to
     * ViewUtils.openFacebook and then continues into 7. Type 7 launches the app if it is
     * installed, else opens its store page. Any other type does nothing.
     */
    private void handleBannerAction(PromotionBanner promotionBanner, Context context) {

        Boolean sameAppBanner = false;
        // Exact package-name match decides whether case 1 opens the link or launches another app.
        if (context.getPackageName().contentEquals(promotionBanner.getPackageName()))
            sameAppBanner = true;
        switch (promotionBanner.getActionType()) {
            case 1:
                try {
                    if (sameAppBanner)
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promotionBanner.getActionLink())));
                    else {
                        ViewUtils.launchAnApp(EraserApplication.getAppContext(), promotionBanner.getPackageName());
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // When no activity can handle the action link, launching the advertised app is
                    // tried instead.
                    ViewUtils.launchAnApp(EraserApplication.getAppContext(), promotionBanner.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {

                    ViewUtils.openAppInPlaystore(EraserApplication.getAppContext(), promotionBanner.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 6:
                try {

                    ViewUtils.openFacebook(EraserApplication.getAppContext(), promotionBanner.getAppStoreLink());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // falls through: also open the app if installed, else its store page
            case 7:
                if (isAppInstalled(activity, promotionBanner.getPackageName())) {
                    ViewUtils.launchAnApp(activity, promotionBanner.getPackageName());
                } else {
                    ViewUtils.openAppInPlaystore(activity, promotionBanner.getPackageName());
                }
                break;

        }
    }
    /**
     * Asks PackageManager for the package's ApplicationInfo; a NameNotFoundException is reported
     * as not installed. It expects a full package name.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Puts plain text on the system clipboard, using the legacy text ClipboardManager below API 11
     * and a ClipData labelled "Copied Text" otherwise. onCreate calls it each time the screen is
     * created, so any earlier clipboard content is replaced.
     */
    private void copyToClipboard(Context context, String text){
        int sdk = Build.VERSION.SDK_INT;
        if(sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard= (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text",text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.back_in_landing)
    void backButtonpress()
    {
        // The null check comes before isLoaded because getInterstitialAd can return null. The
        // activity finishes whether or not the ad is shown.
        if(SplashActivity.getInterstitialAd()!=null && SplashActivity.getInterstitialAd().isLoaded())
        {
            SplashActivity.getInterstitialAd().show();
        }
        finish();
    }
    /**
     * Returns false when fewer than clickIntervalMs have passed since the last accepted tap;
     * otherwise it records the current time and returns true. Example: with a tap accepted at
     * 10000 ms, a tap at 11500 is refused and one at 12000 passes. Refused taps do not move the
     * timestamp.
     */
    boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }


    /**
     * Throttles the tap, stops with a message if the app is not installed, then shares the saved
     * image. The no-connection message does not stop the share call.
     */
    @OnClick(R.id.facebookShare)
    void facebookShareButtonClicked()
    {
        if(!isClickAllowed())
            return;

        if(!SocialShareUtils.isAppInstalled(facebookPackage,activity))
        {
            AppUtils.showMessage(activity,"Facebook is not installed");
            return;
        }

        if(!AppUtils.isInternetAvailable(this))
            AppUtils.showMessage(activity,"No Internet Connection!");
        SocialShareUtils.shareToFacebook(activity,savedImagePath);


    }
    /**
     * Asks for confirmation before starting over. On Yes it finishes the live MainActivity
     * instance and this activity; if MainActivity.getInstance() returns null, neither closes. No
     * leaves the screen as it is.
     */
    @OnClick(R.id.home_button)
    void finishButtonClicked()
    {
        if(!isClickAllowed())
            return;
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
        alertDialog.setMessage("Current progress will be lost. Do you really want to start over?").setTitle("Warning!");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(MainActivity.getInstance() !=null){
                    MainActivity.getInstance().finish();
                    finish();
                }

            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog= alertDialog.create();

        dialog.show();
    }
    /**
     * Views of the first native ad slot are looked up in onCreate. The fields ending in 2 are
     * looked up only on tablets, so on phones they remain null.
     */
    TextView adTitle;
    TextView adSubTitle;
    TextView adTitle2;
    TextView adSubTitle2;
    Button adBuyButton;
    Button adBuyButton2;
    MediaView adMedia;
    MediaView adMedia2;
    ImageView adIcon;
    ImageView adIcon2;
    UnifiedNativeAdView nativeAdView;
    UnifiedNativeAdView nativeAdView2;

    /**
     * Both are set in onResume. nativeAd2 is the second entry of AdManager's list when the list
     * holds more than one ad; otherwise it is the same object as nativeAd.
     */
    UnifiedNativeAd nativeAd;
    UnifiedNativeAd nativeAd2;
    /**
     * Fills the native ad views from nativeAd and, on tablets, from nativeAd2. When there is no
     * first ad, or remote config turns native ads off, it hides the ad views instead. It is called
     * at the end of onResume, after the ads are fetched.
     */
    public void bindAds() {
        if (nativeAd != null && RemoteConfigHelper.isNativeAdShown()) {
            // Hides the second slot up front when there is no second ad to put in it.
            if(nativeAd2==null || !RemoteConfigHelper.isNativeAdShown())
                nativeAdView2.setVisibility(View.GONE);
            adTitle.setText(nativeAd.getHeadline());
            adBuyButton.setText(nativeAd.getCallToAction());
            adSubTitle.setText(nativeAd.getBody());
            NativeAd.Image image1 = nativeAd.getIcon();
            if (image1 != null) {
                adIcon.setImageDrawable(image1.getDrawable());
            }

            // The media view and text assets are set before setNativeAd, which hands the ad to the
            // view that shows it.
            nativeAdView.setMediaView(adMedia);

            nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            nativeAd.getImages().size();

            nativeAdView.setNativeAd(nativeAd);

            // The second ad is bound only on tablets, where onCreate found its views. When the
            // list held one ad, nativeAd2 equals nativeAd and both slots show the same ad.
            if (AppUtils.isTablet(activity) && nativeAd2!=null)
            {
                Log.d("savefrag", nativeAd2 + " "+ adTitle2);
                adTitle2.setText(nativeAd2.getHeadline());
                adBuyButton2.setText(nativeAd2.getCallToAction());
                adSubTitle2.setText(nativeAd2.getBody());
                NativeAd.Image image2 = nativeAd2.getIcon();
                if (image2 != null) {
                    adIcon2.setImageDrawable(image2.getDrawable());
                }

                nativeAdView2.setMediaView(adMedia2);

                nativeAd2.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

                nativeAd2.getImages().size();

                nativeAdView2.setNativeAd(nativeAd2);
            }
        } else {
            // With no ad to show, the first slot is hidden, and the second slot too on tablets,
            // where it exists.
            nativeAdView.setVisibility(View.GONE);
            if(AppUtils.isTablet(activity))
                nativeAdView2.setVisibility(View.GONE);

        }

    }

    /**
     * Builds and shows the rating dialog. As soon as it runs, it stores "show" as false, so the
     * prompt is not offered again until that flag is set to true. When the rating clears the
     * dialog's threshold, the listener marks "done", closes the dialog and opens this app's store
     * page.
     */
    public void showRateDialog()
    {
        // The listener below reuses this final editor, so its "done" write is applied on the same
        // editor as the "show" write.
        final SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        editor.putBoolean("show", false);

        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

        RatingDialog dialog = new RatingDialog.Builder(SaveActivity.this)
                .title("How was your experience with us?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.black)
                .negativeButtonTextColor(R.color.black)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.black)
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog dialog, float rating, boolean noShowAgainChecked) {
                        Log.d("rateus", "onThresholdCleared");

                        editor.putBoolean("done", true);
                        editor.apply();
                        // apply updates the in-memory preferences at once, so reading prefs right
                        // afterwards returns true.
                        rateDone = prefs.getBoolean("done", false);
                        Log.d("splashsss 1",sessionCount+ " "+showRate+" "+rateDone);
                        dialog.cancel();

                        try {
                            Log.d("bangladesh", " market://details?id=" + appPackageName);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Log.d("bangladesh", " https://play.google.com/store/apps/details?id=" + appPackageName);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +  appPackageName)));

                        }


                    }


                })
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean canceledOnTouchOutside) {
                        Log.d("rateus", "onRatingSelected");
                    }
                })
                .build();
                // Saves "show" = false before the dialog appears, whatever the user then answers.
                editor.apply();
        dialog.show();

    }
    /**
     * Same throttle, install check and connection message as the other share buttons, here for the
     * Instagram package.
     */
    @OnClick(R.id.instagramShare)
    void instagramShareButtonClicked()
    {
        if(!isClickAllowed())
            return;
        if(!SocialShareUtils.isAppInstalled(instagramPackage,activity))
        {
            AppUtils.showMessage(activity,"Instagram is not installed");
            return;
        }
        if(!AppUtils.isInternetAvailable(this))
            AppUtils.showMessage(activity,"No Internet Connection!");
        SocialShareUtils.shareToInstagram(savedImagePath, activity);

    }
    /**
     * Shares through the system chooser. It uses its own 1500 ms gap on the shared lastClickTime,
     * so a tap 1600 ms after an accepted tap passes here but would be refused by isClickAllowed.
     * The FileProvider authority is the package name plus a fixed suffix and must match a provider
     * declared for the app; otherwise getUriForFile throws IllegalArgumentException.
     */
    @OnClick(R.id.moreShare)
    void moreshare()
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if(!AppUtils.isInternetAvailable(activity))
            AppUtils.showMessage(activity,"No Internet Connection!");
        File imagePath=new File(savedImagePath);
        Uri imageUri= FileProvider.getUriForFile(activity,getApplicationContext().getPackageName()+".com.cyvolix.belbenor.provider",imagePath);
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent,"Share To"));


    }
    @Override
    public void onBackPressed() {
        backButtonpress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ButterKnife.bind(this);
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        sessionCount = prefs.getInt("ses",0);
        showRate = prefs.getBoolean("show", false);
        rateDone = prefs.getBoolean("done", false);
        activity=this;

       copyToClipboard(activity,"I make this using Background Eraser");

       if(getIntent().getExtras()!=null)
       {
           savedImagePath = getIntent().getExtras().getString("saveiamge");
       }

        if (sessionCount > 2 && showRate && !rateDone) {
            showRateDialog();
        }
        nativeAdView = (UnifiedNativeAdView) findViewById(R.id.unifiedNativeAdView);
        adTitle = (TextView) findViewById(R.id.txt_title_ad);
        adBuyButton = (Button) findViewById(R.id.txt_buy_ad);
        adSubTitle = (TextView) findViewById(R.id.txt_sub_title_ad);
        adIcon = (ImageView) findViewById(R.id.icon);
        adMedia = (MediaView) findViewById(R.id.media_shop_ad);

        // The second ad slot's views are looked up only on tablets; on phones these fields remain
        // null.
        if(AppUtils.isTablet(activity)) {
            Log.d("savefrag", " Device is tablet");
            nativeAdView2 = (UnifiedNativeAdView) findViewById(R.id.unifiedNativeAdView_2);
            adTitle2 = (TextView) findViewById(R.id.txt_title_ad_2);
            adBuyButton2 = (Button) findViewById(R.id.txt_buy_ad_2);
            adSubTitle2 = (TextView) findViewById(R.id.txt_sub_title_ad_2);
            adIcon2 = (ImageView) findViewById(R.id.icon_2);
            adMedia2 = (MediaView) findViewById(R.id.media_shop_ad_2);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregisters this activity from AdManager while it is paused; onResume takes the ads
        // again each time.
        AdManager.getInstance().unregister(activity);

    }
    @Override
    public void onResume() {
        super.onResume();
        nativeAd = AdManager.getInstance().getNativeAd();
        nativeAd2 = AdManager.getInstance().nativeadlist.size()>1? AdManager.getInstance().nativeadlist.get(1) : nativeAd;
        // The banner branch runs only when BannerManager has at least one banner. Otherwise, or
        // when getBanner returns null, tapping the banner area opens a fixed developer page on the
        // Play Store web site.
        if (BannerManager.getInstance().getBanners() != null && BannerManager.getInstance().getBanners().size()> 0) {
            PromotionBanner banner = BannerManager.getInstance().getBanner();
            if (banner != null) {
                if(AppUtils.isTablet(activity)){
                    // Titles are cut to 24 characters on tablets and 18 on phones, then "..." is
                    // added. For example, a 30-character title on a phone shows its first 18
                    // characters followed by "...", while an 18-character title shows in full.
                    if (banner.getTitle()!=null &&(banner.getTitle().length()>24)) {
                        appttile_textview.setText(banner.getTitle().substring(0, 24) + "...");
                    } else if (banner.getTitle()!=null) {
                        appttile_textview.setText(banner.getTitle());
                    }
                }else {
                    if (banner.getTitle()!=null &&(banner.getTitle().length()>18)) {
                        appttile_textview.setText(banner.getTitle().substring(0, 18) + "...");
                    } else if (banner.getTitle()!=null ) {
                        appttile_textview.setText(banner.getTitle());
                    }
                }
                // Subtitles are cut at 25 characters on every device type.
                if (banner.getSubtitle()!=null && banner.getSubtitle().length()>25) {
                    appttile_subtexttextview.setText(banner.getSubtitle().substring(0, 25) + "...");
                } else if (banner.getSubtitle()!=null) {
                    appttile_subtexttextview.setText(banner.getSubtitle());
                }
                if (banner.getActionTitle()!=null) {
                    new_textview.setText(banner.getActionTitle());
                }
                // Glide caches the banner image on disk and loads it at 100 by 100 pixels.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(100, 100);
                if (banner.getBgContentLink()!=null) {
                    Glide.with(activity).load(banner.getBgContentLink()).apply(requestOptions).into(firebase_imgaview);
                }


                // The listener keeps this banner and runs its action only when the banner has an
                // action title.
                clcible_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(banner.getActionTitle() != null) {
                            handleBannerAction(banner, activity);
                        }
                    }
                });

            } else {
                clcible_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                    }
                });
            }
        } else {
            clcible_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                }
            });
        }
        // Runs after nativeAd and nativeAd2 are set at the start of this method, because bindAds
        // reads those fields.
        bindAds();

    }
    /**
     * Same throttle, install check and connection message as the other share buttons.
     */
    @OnClick(R.id.messengerShare)
    void setMessengerShare()
    {
        if(!isClickAllowed())
            return;
        if(!SocialShareUtils.isAppInstalled(messengerPackage,activity))
        {
            AppUtils.showMessage(activity,"MESSENGER is not installed");
            return;
        }
        if(!AppUtils.isInternetAvailable(activity))
            AppUtils.showMessage(activity,"No Internet Connection!");

        SocialShareUtils.shareToMessenger(activity,savedImagePath);

    }
    /**
     * This button has no isClickAllowed throttle, and it checks the connection before checking
     * whether the app is installed; only the binding's DebouncingOnClickListener limits repeated
     * taps.
     */
    @OnClick(R.id.twitterShare)
    void setTwitterShare()
    {
        if(!AppUtils.isInternetAvailable(activity))
            AppUtils.showMessage(activity,"No Internet Connection!");
        if(!SocialShareUtils.isAppInstalled(twitterPackage,activity))
        {
            AppUtils.showMessage(activity,"Twitter is not installed");
            return;
        }

        SocialShareUtils.shareToTwitter(activity,savedImagePath);

    }
}
