/*
 * Stand-in for Huawei ML Kit's image segmentation (not served; the real one runs a body model).
 * It takes the mean colour of the picture's border as the ground: each pixel that differs from
 * it by more than a threshold is foreground and keeps its colour, every other pixel becomes
 * transparent.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {

    private static final int THRESHOLD = 48;

    /**
     * The setting is ignored, so exactness, analyzer type and scene change nothing here, unlike ML
     * Kit.
     */
    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Bitmap source = frame.readBitmap();
        if (source == null) {
            return new Task<>(null, new IllegalArgumentException("no picture"));
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        long r = 0, g = 0, b = 0, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    int p = pixels[y * width + x];
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                    count++;
                }
            }
        }
        int groundRed = (int) (r / count), groundGreen = (int) (g / count), groundBlue = (int) (b / count);

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int distance = Math.abs(Color.red(p) - groundRed) + Math.abs(Color.green(p) - groundGreen) + Math.abs(Color.blue(p) - groundBlue);
            if (distance <= THRESHOLD) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return new Task<>(new MLImageSegmentation(foreground), null);
    }

    /**
     * Empty here, while ML Kit's stop releases the analyzer's detection resources.
     */
    public void stop() throws java.io.IOException {
    }

    public void destroy() {
    }
}
