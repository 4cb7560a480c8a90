/*
 * setFilter records the filter, and every call to getBitmapWithFilterApplied reads that filter and
 * returns a new ARGB_8888 copy, never the input itself. The copy is recoloured only when the
 * filter is a GPUImageLookupFilter that has a lookup bitmap. supportsOpenGLES2 always answers
 * true, so callers never take their no-OpenGL branch.
 */
package app.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Stand-in for GPUImage's OpenGL rendering on the CPU (applied through robolectric.properties):
 * OpenGL can't run under Robolectric, so getBitmapWithFilterApplied applies the filter set here
 * pixel by pixel. A lookup filter maps each colour through its lookup image (8 x 8 tiles, one per
 * blue step, red across and green down each tile), mixed with the original by its intensity; the
 * plain filter leaves the picture as it is.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    /**
     * Holds the last filter given to setFilter. While it is null, or not a lookup filter, the
     * returned bitmap is a plain copy.
     */
    private GPUImageFilter filter;

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (!(filter instanceof GPUImageLookupFilter) || ((GPUImageLookupFilter) filter).getBitmap() == null) {
            return result;
        }
        Bitmap lookup = ((GPUImageLookupFilter) filter).getBitmap();
        // Read by reflection from the filter's field named intensity. At 1 the output is the
        // looked-up colour, at 0 it is the original colour.
        float intensity = ReflectionHelpers.getField(filter, "intensity");
        int[] colours = new int[result.getWidth() * result.getHeight()];
        result.getPixels(colours, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        for (int i = 0; i < colours.length; i++) {
            int c = colours[i];
            // Blue is scaled to 0..63, one step for each of the 64 tiles. For example, blue 128
            // gives 128 / 255 * 63 ≈ 31.62, so tiles 31 and 32 are both sampled.
            float r = Color.red(c) / 255f, g = Color.green(c) / 255f, blue = Color.blue(c) / 255f * 63f;
            int low = lookup(lookup, (int) Math.floor(blue), r, g);
            int high = lookup(lookup, (int) Math.ceil(blue), r, g);
            // Carrying that example on, the fraction is ≈ 0.62. At blue 0 or 255, floor and ceil
            // are the same tile and the fraction is 0.
            float fraction = blue - (float) Math.floor(blue);
            // Alpha is kept from the source; only red, green and blue are remapped.
            colours[i] = Color.argb(Color.alpha(c),
                    mix(Color.red(c), Color.red(low), Color.red(high), fraction, intensity),
                    mix(Color.green(c), Color.green(low), Color.green(high), fraction, intensity),
                    mix(Color.blue(c), Color.blue(low), Color.blue(high), fraction, intensity));
        }
        result.setPixels(colours, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /** The lookup image's colour for red and green in the tile of one blue step. */
    private static int lookup(Bitmap lookup, int tile, float r, float g) {
        // Each tile spans an eighth of the image. The half-pixel offset and the (0.125 - 1/512)
        // span keep samples inside the tile for a 512-pixel image. For example, tile 10 lies in
        // column 10 % 8 = 2 and row 10 / 8 = 1, so with r = 0 it starts at x = 0.25 + 0.5/512.
        float x = (tile % 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        float y = (tile / 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        // Both coordinates are clamped to the last pixel so rounding at the far edge never reads
        // past the image.
        return lookup.getPixel(Math.min((int) (x * lookup.getWidth()), lookup.getWidth() - 1),
                Math.min((int) (y * lookup.getHeight()), lookup.getHeight() - 1));
    }

    private static int mix(int original, int low, int high, float fraction, float intensity) {
        // Interpolates between the two tiles' colours, then moves from the original toward that
        // colour by intensity. For example, original 100, looked-up 200 and intensity 0.5 give
        // 150.
        float looked = low + (high - low) * fraction;
        return Math.round(original + (looked - original) * intensity);
    }
}
