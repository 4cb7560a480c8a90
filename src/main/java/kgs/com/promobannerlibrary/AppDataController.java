/*
 * Holds shared promotion banners and background bitmaps in one instance. It detects changes to the
 * banners by comparing the Gson JSON of the previous list with that of the current list.
 */
package kgs.com.promobannerlibrary;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.List;

public class AppDataController {

    public static AppDataController instance = new AppDataController();
    public Bitmap storePageBackground;
    public String lastPromotionsJson = "";
    public List<PromotionBanner> promotionBanners;
    public Bitmap landingPageBackgroundImage;

    public static AppDataController getInstance() {
        return instance;
    }

    @Nullable
    public Bitmap getLandingPageBackgroundImage() {
        return landingPageBackgroundImage;
    }

    public List<PromotionBanner> getPromotionBanners() {
        return promotionBanners;
    }

    /**
     * A list that was never set serializes to "", so it compares equal to the initial
     * lastPromotionsJson.
     */
    public String getPromotionsJson() {
        if (promotionBanners != null) {
            return new Gson().toJson(promotionBanners);
        }
        return "";
    }

    @Nullable
    public Bitmap getStorePageBackground() {
        return storePageBackground;
    }

    /**
     * For example, with no banners yet, setPromotionBanners(list) snapshots "" and the new list's
     * JSON differs, so this returns true. Setting an equal list again makes both sides the same
     * JSON, so it returns false.
     */
    public boolean hasPromotionsUpdate() {
        return !lastPromotionsJson.equals(getPromotionsJson());
    }

    public void setLandingPageBackgroundImage(Bitmap landingPageBackgroundImage) {
        this.landingPageBackgroundImage = landingPageBackgroundImage;
    }

    public void setPromotionBanners(List<PromotionBanner> promotionBanners) {
        // The snapshot must be taken before the field is replaced, otherwise both sides would
        // always match.
        lastPromotionsJson = getPromotionsJson();
        this.promotionBanners = promotionBanners;
    }

    public void setStorePageBackground(Bitmap storePageBackground) {
        this.storePageBackground = storePageBackground;
    }
}
