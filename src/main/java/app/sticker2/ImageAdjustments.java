/*
 * Holds an optional bitmap with integer opacity, contrast and brightness settings. Each getter
 * turns its setting into a float scaled by 255 and logs the result.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageAdjustments {
    /**
     * The defaults are full opacity and midpoint brightness and contrast.
     */
    public static int DEFAULT_OPACITY = 255;
    public static int DEFAULT_BRIGHTNESS = 127;
    public static int DEFAULT_CONTRAST = 127;
    public Bitmap bitmap;
    public int opacity;
    public int contrast;
    public int brightness;
    public ImageAdjustments() {
        opacity = DEFAULT_OPACITY;
        contrast = DEFAULT_CONTRAST;
        brightness = DEFAULT_BRIGHTNESS;
        bitmap = null;
    }

    /**
     * The bitmap is copied as a mutable bitmap with the same config, so later edits to the source
     * do not affect the stored copy.
     */
    public ImageAdjustments(int opacity, int contrast, int brightness, Bitmap bitmap) {
        this.opacity = opacity;
        this.contrast = contrast;
        this.brightness = brightness;
        if (bitmap == null)
            this.bitmap = null;
        else
            this.bitmap = bitmap.copy(bitmap.getConfig(), true);
    }

    public float getBrightness() {
        // Gives an offset centred on the default: 127 gives 0, 255 gives about 0.5, and 0 gives
        // about -0.5.
        float b = (float)(brightness - DEFAULT_BRIGHTNESS) / 255;
        Log.d("test", "brightness " + String.valueOf(b));
        return b;
    }

    public float getContrast() {
        // Contrast 0 gives 0.5, the default 127 gives about 1.0, and 255 gives 1.5.
        float c = 0.5f + (float)contrast / 255;
        Log.d("test", "contrast " + String.valueOf(c));
        return c;
    }

    public float getOpacity() {
        // 255 gives 1.0 and 0 gives 0.0.
        float o = (float)opacity / 255;
        Log.d("test", "opa " + String.valueOf(o));
        return o;
    }
}
