/*
 * Stand-in for Huawei ML Kit (not served): a segmentation result, the picture's foreground on a
 * transparent ground.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {

    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
