/*
 * Final screen of the editing flow: it shows the saved image at imagePath, hosts a promo banner in
 * a child fragment, and hands the file to social apps or to a general share. newInstance stores
 * the path and a back-stack name directly in fields; the path also goes into the saved state under
 * "Path" and is read back in onViewStateRestored. Every click reaches onClick and is routed by
 * view id, and share and home clicks first pass canClick, which lets through at most one per
 * clickInterval. Navigation uses the FragmentNavigator singleton's manager to pop named back-stack
 * entries and asks the DialogController to show a progress dialog.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvolix.belbenor.DataController;
import com.cyvolix.belbenor.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.download.AppHelper;
import app.download.SocialShareUtils;
import app.fragment.FragmentNavigator;
import app.ui.binding.ActivitySavingShareBinding;
import app.ui3.RatingPrompt;

import java.util.ArrayList;
import java.util.Random;

import kgs.com.promobannerlibrary.BannerFragment;

public class ShareFragment extends BaseFragment implements View.OnClickListener {

    public static String INSTAGRAM_TARGET = "instagram";
    public static String TWITTER_TARGET = "twitter";
    public static String MESSENGER_TARGET = "com.facebook.orca";
    public static String FACEBOOK_TARGET = "=";
    public static String STATUS_IN_PROGRESS = "SAVE_IN_PROGRESS";
    public static String STATUS_CANCELED = "SAVE_CANCELED";
    public static String STATUS_SUCCESS = "SAVE_SUCCESS";
    public UnifiedNativeAdView adView;
    public UnifiedNativeAdView adViewSecond;
    public MediaView nativeMediaView;
    public RelativeLayout adContainer;
    public MediaView bannerMediaView;
    public UnifiedNativeAd nativeAd;
    public UnifiedNativeAd bannerAd;
    public Random random;
    public View backButton;
    public View homeButton;
    public RippleView facebookButton;
    public RippleView instagramButton;
    public RippleView twitterButton;
    public RippleView messengerButton;
    public RippleView moreButton;
    public Button finishButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView captionText;
    public RoundedImageView shareImage1;
    public RoundedImageView shareImage2;
    public RoundedImageView previewImage;
    public long lastClickTime = 0L;
    public long clickInterval = 2000L;
    public ArrayList<UnifiedNativeAd> ads = new ArrayList<>();
    public String shareMessage = "I made this photo using Background Eraser Android App. #ExampleDeveloper";
    public DataController dataController;
    public String imageName;
    public int imageWidth;
    public int imageHeight;
    public float imageScale;
    public int pendingAction;
    public boolean isLargeScreen;
    public String imagePath;

    /**
     * The values go into fields, not into arguments, so they are lost if the system recreates the
     * fragment; only imagePath is brought back, through the saved state.
     */
    public static ShareFragment newInstance(String shareImagePath, String name) {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.imageName = name;
        shareFragment.imagePath = shareImagePath;
        return shareFragment;
    }

    private void trackBack() {
        // Flag POP_BACK_STACK_INCLUSIVE removes the "save_and_share" entry itself as well as
        // everything above it.
        FragmentNavigator.getInstance().getFragmentManager().popBackStack("save_and_share", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        callbacks.showProgressDialog();
    }

    private void onHomeClicked() {
        if (!this.canClick()) {
            return;
        }
        this.showStartOverDialog();
    }

    private void showStartOverDialog() {
        new AlertDialog.Builder(new ContextThemeWrapper(this.requireActivity(), R.style.AlertDialog))
                .setTitle("Start Over? ")
                .setMessage("Your current progress will be lost.").setPositiveButton("Start over", (dialogInterface, i) -> {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE: the stack is unwound to the entry named by
            // imageName, which is removed too, and the progress dialog is then shown and dismissed
            // through the host's callbacks.
            FragmentNavigator.getInstance().getFragmentManager().popBackStack(getImageName(this), 1);
            this.callbacks.showProgressDialog();
            this.callbacks.dismiss();
        }).setNegativeButton("Cancel", null).show();
    }

    /**
     * Only asks a RatingPrompt to show its dialog if needed; any exception from it is swallowed so
     * that onResume still finishes.
     */
    private void loadAds() {
        RatingPrompt ratingPrompt = new RatingPrompt();

        ratingPrompt.setContext(this.requireContext());

        try {
            ratingPrompt.showRatingDialogIfNeeded();
        } catch (Exception ignored) {
        }


    }

    @Override
    public boolean onBackPressed() {
        // Pops back to and including the "cut_out" entry and returns true, so the press counts as
        // handled.
        FragmentNavigator.getInstance().getFragmentManager().popBackStack("cut_out", 1);
        this.callbacks.showProgressDialog();
        return true;
    }

    // Ignores clicks that come within clickInterval ms of the previous accepted one.
    public boolean canClick() {
        // Rejected clicks leave lastClickTime unchanged. With the 2000 ms interval, a click at
        // 10000 ms passes and is stored, one at 11500 is dropped because 1500 < 2000, and one at
        // 12100 passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickInterval) return false;
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void shareToFacebook() {
        if (!this.canClick()) {
            return;
        }
        // Checks run in order: throttle, then the installed app, then the network. A missing app
        // stops the share, while no network only shows a toast and the share still runs.
        if (!SocialShareUtils.isAppInstalled(FACEBOOK_TARGET, requireActivity())) {
            SocialShareUtils.showToast(requireActivity(), "Facebook is not installed");
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(requireContext())) {
            SocialShareUtils.showToast(requireActivity(), "No Internet Connection!");
        }

        Log.e("facebook", "save....");
        // A null path skips the share without any message.
        if (imagePath != null) {
            SocialShareUtils.shareToFacebook(requireContext(), imagePath);
        }
    }

    public void shareToInstagram() {
        if (!this.canClick()) {
            return;
        }
        if (!SocialShareUtils.isAppInstalled(INSTAGRAM_TARGET, requireActivity())) {
            SocialShareUtils.showToast(requireActivity(), "Instagram is not installed");
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(requireContext())) {
            SocialShareUtils.showToast(requireActivity(), "No Internet Connection!");
        }
        if (imagePath != null) {
            SocialShareUtils.shareToInstagram(imagePath, requireActivity());
        }
    }

    public boolean isTablet(Context context) {
        // Masks screenLayout with 15, the size mask, where 4 is XLARGE and 3 is LARGE. For
        // example, screenLayout 0x13 gives 3, so the device counts as a tablet.
        boolean isXLarge = (context.getResources().getConfiguration().screenLayout & 15) == 4;
        boolean isLarge = (context.getResources().getConfiguration().screenLayout & 15) == 3;
        return isXLarge || isLarge;
    }

    public void shareMore() {
        if (!this.canClick()) {
            return;
        }
        if (imagePath != null) {
            // Unlike the app-specific shares, this one checks neither whether an app is installed
            // nor the network.
            SocialShareUtils.shareToOthers(requireContext(), imagePath);
        }
    }

    public void openDeveloperPage() {
        if (!canClick()) {
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(requireContext())) {
            SocialShareUtils.showToast(requireActivity(), "No Internet Connection!");
        }
        // Launched even when offline; the toast above is only a warning.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=EXAMPLE+DEVELOPER")));
    }

    public void showBanner() {
        // commitAllowingStateLoss lets the banner be placed even after the state has been saved,
        // but then the transaction is not kept across a restore.
        this.getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.shop_showcase_share, BannerFragment.newInstance(true, "", false, false)).commitAllowingStateLoss();
    }

    public void shareToMessenger() {
        if (!this.canClick()) {
            return;
        }
        if (!SocialShareUtils.isAppInstalled(MESSENGER_TARGET, requireActivity())) {
            SocialShareUtils.showToast(requireActivity(), "MESSENGER is not installed");
            return;
        }
        if (!SocialShareUtils.isNetworkAvailable(requireContext())) {
            SocialShareUtils.showToast(requireActivity(), "No Internet Connection!");
        }
        if (imagePath != null) {
            SocialShareUtils.shareToMessenger(requireContext(), imagePath);
        }
    }

    public void shareToTwitter() {
        if (!this.canClick()) {
            return;
        }
        // Here the network check comes before the install check, so an offline user without the
        // app sees both toasts.
        if (!SocialShareUtils.isNetworkAvailable(requireContext())) {
            SocialShareUtils.showToast(requireActivity(), "No Internet Connection!");
        }
        if (SocialShareUtils.isAppInstalled(TWITTER_TARGET, requireActivity())) {
            if (imagePath != null) {
                SocialShareUtils.shareToTwitter(requireContext(), imagePath);
            }
        } else {
            SocialShareUtils.showToast(requireActivity(), "Twitter is not installed");
        }
    }


    @Override
    public void onClick(View view) {
        // Back and finish are not throttled by canClick, while home and every share action are.
        switch (view.getId()) {
            case R.id.image_btn_back:
                this.trackBack();
                break;
            case R.id.image_btn_home:
                this.onHomeClicked();
                break;
            case R.id.facebookLayoutID:
                this.shareToFacebook();
                break;
            case R.id.instagramLayoutID:
                this.shareToInstagram();
                break;
            case R.id.twitterLayoutID:
                this.shareToTwitter();
                break;
            case R.id.messengerLayoutID:
                this.shareToMessenger();
                break;
            case R.id.moreLayoutID:
                this.shareMore();
                break;
            case R.id.finish_button:
                this.showStartOverDialog();
            default:
                break;
        }
    }

    public ActivitySavingShareBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept so that onViewCreated can set the saved image through it.
        binding = ActivitySavingShareBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the share text and the rating-prompt check
        // are repeated each time.
        SocialShareUtils.setShareText(requireActivity(), shareMessage);


        loadAds();

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path survives recreation; imageName and the other fields are not saved.
        outState.putString("Path", imagePath);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the navigator is popped to its root and none of the setup below runs, so
        // this instance never gets its views, listeners or banner.
        if (savedInstanceState != null) {
            FragmentNavigator.getInstance().popToRoot();
        } else {
            int statusBarHeight = 0;
            // getIdentifier returns 0 when the platform has no such dimen; the height then stays
            // 0, which is within the threshold below, so the window also goes fullscreen.
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
            Log.d("statusBarHeight", "->" + statusBarHeight);
            // Short status bars get hidden with FLAG_FULLSCREEN.
            if (statusBarHeight <= AppHelper.dpToPx(24.0F)) {
                this.requireActivity().getWindow().addFlags(1024);
            }
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // empty.
            binding.saveImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            showBanner();
            this.backButton = view.findViewById(R.id.image_btn_back);
            this.homeButton = view.findViewById(R.id.image_btn_home);

            this.facebookButton = view.findViewById(R.id.facebookLayoutID);
            this.instagramButton = view.findViewById(R.id.instagramLayoutID);
            this.twitterButton = view.findViewById(R.id.twitterLayoutID);
            this.messengerButton = view.findViewById(R.id.messengerLayoutID);
            this.moreButton = view.findViewById(R.id.moreLayoutID);
            this.finishButton = view.findViewById(R.id.finish_button);
            this.backButton.setOnClickListener(this);
            this.homeButton.setOnClickListener(this);

            this.facebookButton.setOnClickListener(this);
            this.instagramButton.setOnClickListener(this);
            this.twitterButton.setOnClickListener(this);
            this.messengerButton.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
            this.finishButton.setOnClickListener(this);

            // Screen size is worked out once here and cached in isLargeScreen.
            this.dataController = DataController.getSharedInstance();
            this.isLargeScreen = this.isTablet(this.requireContext());
            this.adView = view.findViewById(R.id.unifiedNativeAdView);

        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the path saved under "Path"; the framework calls this after onViewCreated.
            this.imagePath = savedInstanceState.getString("Path");
        }

    }

    /**
     * Static accessor that the start-over dialog uses to get the back-stack name.
     */
    public static String getImageName(ShareFragment fragment) {
        return fragment.imageName;
    }
}
