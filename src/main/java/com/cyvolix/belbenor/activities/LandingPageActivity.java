package com.cyvolix.belbenor.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvolix.belbenor.R;

import app.download.AppHelper;
import app.download.FontManager;
import app.editor2.BaseFragment;
import app.fragment.FragmentNavigator;
import app.navigation.DrawerController;
import app.ui.binding.ContentMainBinding;
import app.ui.binding.LandingActivityBinding;
import app.ui.binding.PartialHeaderNavbarBinding;
import app.ui2.DialogController;
import app.util.RemoteConfigHelper;
import kgs.com.promobannerlibrary.AdManager;
import kgs.com.promobannerlibrary.BannerFragment;

/**
 * The landing page: the drawer, the promo banner and the entries to the eraser and the cut-out
 * editor. It hosts the cut-out editor's fragments in its fragment container.
 */
public class LandingPageActivity extends AppCompatActivity implements DialogController {

    public static final String PRO_PRODUCT_ID = "com.kitegames.blurphoto.background.monthly";

    private LandingActivityBinding binding;
    private ContentMainBinding content;
    public DrawerController drawerController;
    public AppPurchaseController purchaseController;
    private ProgressDialog progressDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LandingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        content = ContentMainBinding.bind(binding.contentFrame.getChildAt(0));

        content.menuIcon.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));

        PartialHeaderNavbarBinding header = PartialHeaderNavbarBinding.bind(binding.drawerLayout.getChildAt(1));
        drawerController = new DrawerController(this, binding.drawerLayout,
                header.recyclerViewNavigationDrawer, null, header.imageDrawerHeader, null, null);

        purchaseController = new AppPurchaseController(this);
        getLifecycle().addObserver(purchaseController);
        content.proButton.setOnClickListener(v -> purchaseController.launchPurchaseFlow(PRO_PRODUCT_ID, "subs"));

        AdManager.getInstance().fetchNativeAd(this);
        boolean isPurchased = !AppHelper.getPurchasedProductIds(this).isEmpty();
        content.proLayout.setVisibility(isPurchased ? View.GONE : View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_showcase,
                BannerFragment.newInstance(isPurchased, "", RemoteConfigHelper.isNativeAdShown(), false)).commit();

        FragmentNavigator.getInstance().setFragmentManager(getSupportFragmentManager());
        FragmentNavigator.getInstance().setContainerId(R.id.fragment_container);

        // The text tool's fonts, bundled and from the server, load once; the downloads are
        // observed on this screen, which hosts the editor.
        FontManager.getInstance().setActivity(this);
        if (FontManager.getInstance().getFontEntries().isEmpty()) {
            FontManager.getInstance().init();
        }
    }

    /**
     * The editor's screens answer back first: the editor asks to discard, the share screen leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment current = FragmentNavigator.getInstance().getCurrentFragment();
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public ProgressDialog createDialog(String title) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    public void show2() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void postDelayed2(long timeMs, @Nullable Runnable run) {
        if (run != null) {
            handler.postDelayed(run, timeMs);
        }
    }

    @Override
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEditorDiscarded() {
        dismiss();
    }

    @Override
    public void onEditorClosed() {
        progressDialog = null;
    }
}
