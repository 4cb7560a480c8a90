package com.cyvolix.belbenor.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvolix.belbenor.R;

import app.download.AppHelper;
import app.navigation.DrawerController;
import app.ui.binding.ContentMainBinding;
import app.ui.binding.LandingActivityBinding;
import app.ui.binding.PartialHeaderNavbarBinding;
import app.util.RemoteConfigHelper;
import kgs.com.promobannerlibrary.AdManager;
import kgs.com.promobannerlibrary.BannerFragment;

/**
 * The landing page: the drawer, the promo banner and the entries to the eraser and the cut-out
 * editor.
 */
public class LandingPageActivity extends AppCompatActivity {

    public static final String PRO_PRODUCT_ID = "com.kitegames.blurphoto.background.monthly";

    private LandingActivityBinding binding;
    private ContentMainBinding content;
    public DrawerController drawerController;
    public AppPurchaseController purchaseController;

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
    }
}
