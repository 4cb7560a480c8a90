/*
 * Serves the share screen's promotions from AppDataController through one eager singleton. It
 * returns either the whole list or a single banner chosen at random, keeping no copy of its own.
 */
package com.cyvolix.belbenor;

import java.util.List;
import java.util.Random;

import kgs.com.promobannerlibrary.AppDataController;
import kgs.com.promobannerlibrary.PromotionBanner;

/**
 * The promotions for the share screen's promo card, as AppDataController holds them.
 */
public class BannerManager {

    private static final BannerManager instance = new BannerManager();
    private final Random random = new Random();

    public static BannerManager getInstance() {
        return instance;
    }

    public List<PromotionBanner> getBanners() {
        return AppDataController.getInstance().getPromotionBanners();
    }

    /**
     * One of the promotions, picked at random, or null when there are none.
     */
    public PromotionBanner getBanner() {
        List<PromotionBanner> banners = getBanners();
        if (banners == null || banners.isEmpty()) {
            return null;
        }
        // nextInt(size) returns 0 to size - 1; with three banners, for example, the index is 0, 1
        // or 2. Successive calls may return the same banner.
        return banners.get(random.nextInt(banners.size()));
    }
}
