/*
 * Fills each view field of LandingActivity by looking up its id under a root view, and clears them
 * all again in unbind. Each lookup is a required one, so a missing id or a view of the wrong class
 * fails with an exception that names the field. The one-argument constructor uses the window's
 * decor view as root, so it only works after setContentView.
 */
package com.cyvolix.belbenor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LandingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null then marks the bindings as cleared.
     */
    private LandingActivity target;

    @UiThread
    public LandingActivity_ViewBinding(LandingActivity target) {
        // The decor view is the root of the whole window, so the search covers the full content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LandingActivity_ViewBinding(LandingActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when the lookup fails.
        target.lv_contact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lv_contact'", LinearLayout.class);
        target.lv_moreapss = Utils.findRequiredViewAsType(source, R.id.lv_moreapss, "field 'lv_moreapss'", LinearLayout.class);
        target.text_terms = Utils.findRequiredViewAsType(source, R.id.lv_terms, "field 'text_terms'", LinearLayout.class);
        target.text_privacy = Utils.findRequiredViewAsType(source, R.id.lv_privacy, "field 'text_privacy'", LinearLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.lv_instagram = Utils.findRequiredViewAsType(source, R.id.lv_instagram, "field 'lv_instagram'", LinearLayout.class);
        target.lv_review = Utils.findRequiredViewAsType(source, R.id.lv_review, "field 'lv_review'", LinearLayout.class);
        target.gallery_imageview = Utils.findRequiredViewAsType(source, R.id.gallery_imageview, "field 'gallery_imageview'", ImageView.class);
        // The shop_showcase container is bound here and is also where the banner fragment is
        // placed.
        target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.shop_showcase, "field 'promotionLayout'", RelativeLayout.class);
        target.tryPremiumTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_try_premium, "field 'tryPremiumTextLayout'", RelativeLayout.class);
        target.navigationIcon = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'navigationIcon'", ImageView.class);
        target.edit_imageview = Utils.findRequiredViewAsType(source, R.id.edit_imageview, "field 'edit_imageview'", LinearLayout.class);
        target.shopIconImageView = Utils.findRequiredViewAsType(source, R.id.image_shop_icon, "field 'shopIconImageView'", ImageView.class);
        target.drawerHeaderImageView = Utils.findRequiredViewAsType(source, R.id.image_drawer_header, "field 'drawerHeaderImageView'", ImageView.class);
        // These two fields are declared as plain View, so the untyped lookup needs no class check.
        target.nav_drawer_layout = Utils.findRequiredView(source, R.id.nav_drawer_layout, "field 'nav_drawer_layout'");
        target.black_layout = Utils.findRequiredView(source, R.id.black_layout, "field 'black_layout'");
        target.gift_imageview = Utils.findRequiredViewAsType(source, R.id.gift_imageview, "field 'gift_imageview'", LinearLayout.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        LandingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so the null check above catches any later call.
        this.target = null;

        // Nulling every field means the activity no longer holds on to the view tree after
        // unbinding.
        target.lv_contact = null;
        target.lv_moreapss = null;
        target.text_terms = null;
        target.text_privacy = null;
        target.mDrawerLayout = null;
        target.lv_instagram = null;
        target.lv_review = null;
        target.gallery_imageview = null;
        target.promotionLayout = null;
        target.tryPremiumTextLayout = null;
        target.navigationIcon = null;
        target.edit_imageview = null;
        target.shopIconImageView = null;
        target.drawerHeaderImageView = null;
        target.nav_drawer_layout = null;
        target.black_layout = null;
        target.gift_imageview = null;


    }
}
