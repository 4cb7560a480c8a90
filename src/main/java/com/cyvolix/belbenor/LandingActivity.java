/*
 * Runs the landing screen: it binds the layout's views, shows a banner fragment, preloads an
 * interstitial ad and wires each drawer item to an AppUtils action. The gallery and edit taps
 * share one 1.5 s debounce, set cameraMode and then ask for runtime permissions through Dexter.
 * Only when every permission is granted is the picker launched, and cameraMode is read back later
 * through isCameraEnabled. The activity also implements PickerListener, so its getters set the
 * picker's rules, and onImagesPicked sends the single chosen path to MainActivity as the "IMAGE"
 * extra.
 */
package com.cyvolix.belbenor;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.listener.PickerListener;
import com.lantanor.kgspicker.ui.Picker2Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.RemoteConfigHelper;

import kgs.com.promobannerlibrary.AdManager;
import kgs.com.promobannerlibrary.BannerFragment;

public class LandingActivity extends AppCompatActivity implements PickerListener, BannerFragment.LoadNativeADD {

    /**
     * Creates the public Pictures folder if it is missing, then a "colorpop" subfolder inside it,
     * and returns that subfolder; calling mkdirs on a folder that already exists just returns
     * false, so repeated calls do no harm.
     */
    public static File getImageDirectory() {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!directory.exists())
            directory.mkdirs();

        File finalDirectory = new File(directory, "colorpop");
        finalDirectory.mkdirs();

        return finalDirectory;
    }

    /**
     * Each call goes through getImageDirectory, so the folders are created as a side effect before
     * the path string is built.
     */
    public static String getDeviceInfoImagePath() {
        File imageFile = new File(getImageDirectory(), "deviceinfo.jpg");
        return imageFile.getAbsolutePath();
    }

    /**
     * Ad unit id that loadInterstitialAd passes to the interstitial.
     */
    public static final String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    BannerFragment bannerFragment;

    //LandingActivity bindings
    @BindView(R.id.img_menu)
    ImageView navigationIcon;

    @BindView(R.id.lv_contact)
    LinearLayout lv_contact;

    @BindView(R.id.lv_moreapss)
    LinearLayout lv_moreapss;

    @BindView(R.id.lv_terms)
    LinearLayout text_terms;

    @BindView(R.id.lv_privacy)
    LinearLayout text_privacy;

    @BindView(R.id.lv_instagram)
    LinearLayout lv_instagram;

    @BindView(R.id.lv_review)
    LinearLayout lv_review;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.gallery_imageview)
    ImageView gallery_imageview;

    @BindView(R.id.edit_imageview)
    LinearLayout edit_imageview;

    @BindView(R.id.nav_drawer_layout)
    View nav_drawer_layout;

    @BindView(R.id.black_layout)
    View black_layout;

    @BindView(R.id.gift_imageview)
    LinearLayout gift_imageview;

    @BindView(R.id.layout_try_premium)
    RelativeLayout tryPremiumTextLayout;

    @BindView(R.id.shop_showcase)
    RelativeLayout promotionLayout;

    @BindView(R.id.image_shop_icon)
    ImageView shopIconImageView;

    @BindView(R.id.image_drawer_header)
    ImageView drawerHeaderImageView;

    /**
     * Anonymous listeners use this field because inside them `this` is the listener, not the
     * activity; it stays null until onCreate sets it.
     */
    LandingActivity selfActivity;
    /**
     * Shared by the gallery and edit buttons, so a tap on either one blocks both for 1.5 s; it
     * starts at 0, so the first tap passes once the device has been up longer than 1.5 s.
     */
    private long lastClickTime;

    /**
     * Written by the button that was tapped just before the permission request, and read by
     * isCameraEnabled when the picker asks for its settings.
     */
    boolean cameraMode = false;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Every @BindView field stays null until this call, so it must come before any listener
        // setup.
        ButterKnife.bind(this);

        loadBannerFragment();

        // Must be set before loadInterstitialAd, which passes selfActivity to the InterstitialAd
        // constructor.
        selfActivity = this;
        loadInterstitialAd();
        AdManager.getInstance().fetchNativeAd(LandingActivity.this);

        gift_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection the ad is not attempted at all; only a message is shown.
                if (!AppUtils.isInternetAvailable(selfActivity)) {
                    AppUtils.showMessage(selfActivity, "No Internet Connection!");
                } else {
                    showInterstitialAd();
                }
            }
        });

        gallery_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore taps within 1.5 s of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The gallery path asks only for storage permissions, and the picker then reports
                // the camera as disabled.
                cameraMode = false;
                requestPermissionsForMode();
            }
        });

        edit_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore taps within 1.5 s of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The edit path also asks for CAMERA, and the picker reports the camera as
                // enabled.
                cameraMode = true;
                requestPermissionsForMode();
            }
        });

        // Setting a click listener makes the drawer panel clickable, so taps on it are consumed
        // and do not fall through to the views behind it.
        nav_drawer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        lv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openInstagram(selfActivity);
            }
        });
        lv_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openReview(selfActivity);
            }
        });
        text_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openTermsOfService(selfActivity);
            }
        });
        text_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openPrivacyPolicy(selfActivity);
            }
        });
        lv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path comes from getDeviceInfoImagePath, so this tap also creates the image
                // folders.
                AppUtils.contactUs(selfActivity, getDeviceInfoImagePath(), true);

            }
        });

        lv_moreapss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=EXAMPLE+DEVELOPER"));
                startActivity(browserIntent);


            }
        });


        // Logs the remote config ad flags under one tag for debugging.
        Log.d("remoteconfiq",RemoteConfigHelper.isNativeAdShown()+" ");
        Log.d("remoteconfiq",RemoteConfigHelper.isInterstitialAdShown()+" ");
        Log.d("remoteconfiq",RemoteConfigHelper.isNativeAdShown()+" ");


    }

    /**
     * Together with a maximum of 1 and multiple selection off, the picker returns exactly one
     * path.
     */
    @Override
    public int getMinSelectionCount() {
        return 1;
    }

    @Override
    public int getInitialTabIndex() {
        return 0;
    }

    @Override
    public boolean isCropEnabled() {
        return false;
    }

    private void requestPermissionsForMode() {
        if (cameraMode) {
            requestPermissionsWithCamera();
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Asks for read and write storage plus CAMERA in a single Dexter request.
     */
    private void requestPermissionsWithCamera() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                                                                   PermissionToken token) {
                        // Continuing the token lets the system dialog appear without a custom
                        // rationale screen.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The picker opens only when every permission in the set is granted; if
                        // any is denied the tap has no visible effect.
                        if (report.areAllPermissionsGranted()) {
                            PickerLauncher.launch(selfActivity, selfActivity);

                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {

                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * Same flow as requestPermissionsWithCamera, but it asks for only the two storage permissions.
     */
    private void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            PickerLauncher.launch(selfActivity, selfActivity);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {

                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * This finishes the picker, not this screen. Only the first path is used. An empty list would
     * throw at get(0), so this relies on the minimum selection count of 1.
     */
    @Override
    public void onImagesPicked(ArrayList<String> paths, Picker2Activity picker) {
        Log.d("ARRAYLIST", "arrayList " + paths.size() + " " + paths.get(0));

        // Closing the picker before starting MainActivity means Back from MainActivity goes to
        // this screen, not to the picker.
        picker.finish();
        Intent intent = new Intent(LandingActivity.this, MainActivity.class);
        // MainActivity reads the chosen file path under the "IMAGE" key.
        intent.putExtra("IMAGE", paths.get(0));
        startActivity(intent);
    }

    @Override
    public boolean isMultipleSelectionEnabled() {
        return false;
    }

    @Override
    public int getMaxSelectionCount() {
        return 1;
    }

    @Override
    public String getMediaType() {
        return "image";
    }

    @Override
    public boolean isCameraEnabled() {
        // Reflects the button tapped last: true for edit and false for gallery.
        return cameraMode;
    }


    @Override
    public boolean isAdEnabled() {
        // Uses the same remote flag that loadBannerFragment gives the banner fragment.
        return RemoteConfigHelper.isNativeAdShown();

    }

    /**
     * A tap that comes before the ad has loaded shows nothing and does not queue the ad.
     */
    void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Builds the interstitial and starts the first load; the listener then reloads it each time it
     * is closed, so later gift taps can show a fresh ad.
     */
    void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(selfActivity);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("ad: ", "errorcode: " + errorCode);
                }

                @Override
                public void onAdClosed() {
                    Log.d("ad: ", "Add closed: ");
                    // An interstitial is shown only once, so a new request is needed before the
                    // next show.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * True during the 1.5 s after a first Back press.
     */
    boolean exitPending = false;

    // a second back press within 1.5 s closes the activity
    @Override
    public void onBackPressed() {

        // A first press shows the exit toast and arms the flag; for example, presses at 0 s and
        // 1.2 s close the screen, while presses at 0 s and 2 s only show the toast twice.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.string_message_exit),
                    Toast.LENGTH_SHORT).show();
            // The Handler is made on the main thread, so the reset runs there too and never races
            // with onBackPressed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1500);
        } else {
            finish();
        }

    }

    @Override
    public void shownativeadAnimation() {

    }

    /**
     * The fragment replaces whatever is in the shop_showcase container, the same view bound as
     * promotionLayout; the third argument follows the native ad remote flag.
     */
    public void loadBannerFragment() {
        bannerFragment = BannerFragment.newInstance(false, "", RemoteConfigHelper.isNativeAdShown(), false);
        // Registers this activity for the fragment's LoadNativeADD callback, which
        // shownativeadAnimation receives.
        bannerFragment.setLoadNativeADD(LandingActivity.this);
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_showcase, bannerFragment).commit();
    }

}
