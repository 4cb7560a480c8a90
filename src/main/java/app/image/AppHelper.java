/*
 * Holds a mutable picker size limit and a screen-size check that needs no Activity.
 */
package app.image;

import android.content.res.Configuration;

import com.cyvolix.belbenor.EraserApplication;

/**
 * The picker's limits and screen checks.
 */
public class AppHelper {

    /**
     * The most photos the picker takes once the limit is lifted.
     */
    public static int defaultSize = 100;

    /**
     * Masks out the size bits of screenLayout. Only SCREENLAYOUT_SIZE_XLARGE passes, since it is
     * the largest size constant.
     */
    public static boolean isXLargeScreen() {
        int size = EraserApplication.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
