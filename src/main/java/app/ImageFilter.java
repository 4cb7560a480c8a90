/*
 * Adjusts every pixel of an ARGB_8888 Allocation on the CPU. apply copies the input into a Bitmap,
 * rewrites each colour through channel and clamp, and copies the result to out, which must have
 * the input's size. The setters only store floats, which the next apply reads.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The brightness, contrast and opacity kernel: brightness is added to each colour channel,
 * contrast scales it about the middle grey, opacity scales the alpha. Values come from
 * ImageAdjustments (brightness -0.5..0.5, contrast 0.5..1.5, opacity 0..1).
 */
public class ImageFilter {

    /**
     * The defaults 0, 1 and 1 leave a pixel unchanged: channel(v) gives v / 255 * 255 = v, and
     * clamp rounds that back to v.
     */
    private float brightness = 0f;
    private float contrast = 1f;
    private float opacity = 1f;

    public ImageFilter(RenderScript rs) {
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void apply(Allocation in, Allocation out) {
        Bitmap bitmap = Bitmap.createBitmap(in.getType().getX(), in.getType().getY(), Bitmap.Config.ARGB_8888);
        in.copyTo(bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(clamp(Color.alpha(p) * opacity),
                    clamp(channel(Color.red(p))), clamp(channel(Color.green(p))), clamp(channel(Color.blue(p))));
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        out.copyFrom(bitmap);
    }

    private float channel(int value) {
        float c = value / 255f + brightness;
        // Example: value 200, brightness 0.1 and contrast 1.5 give c = 0.884, then (0.384 * 1.5 +
        // 0.5) * 255 = 274.5, which clamp cuts to 255.
        return ((c - 0.5f) * contrast + 0.5f) * 255f;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
