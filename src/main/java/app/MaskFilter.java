/*
 * Rebuilds the mask's pixels with a reduced alpha. apply copies both Allocations into ARGB_8888
 * bitmaps, walks every pixel of the mask, and writes the mask's colour with the lower alpha into
 * out. setMask must be called before apply, and out must match the mask's size.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The masked blend kernel: each output pixel takes the colour of the mask (the filtered picture)
 * and the lower of the input's and the mask's alpha, so a filtered cut-out keeps its transparent
 * ground and its opacity.
 */
public class MaskFilter {

    private Allocation mask;

    public MaskFilter(RenderScript rs) {
    }

    public void setMask(Allocation mask) {
        this.mask = mask;
    }

    public void apply(Allocation in, Allocation out) {
        int width = in.getType().getX(), height = in.getType().getY();
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap colours = Bitmap.createBitmap(mask.getType().getX(), mask.getType().getY(), Bitmap.Config.ARGB_8888);
        in.copyTo(source);
        mask.copyTo(colours);
        Bitmap result = Bitmap.createBitmap(colours.getWidth(), colours.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                int c = colours.getPixel(x, y);
                // Mask pixels beyond the input's width or height get alpha 0, so where the mask is
                // larger than the input, the result is transparent.
                int alpha = x < width && y < height ? Math.min(Color.alpha(source.getPixel(x, y)), Color.alpha(c)) : 0;
                result.setPixel(x, y, Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c)));
            }
        }
        out.copyFrom(result);
    }
}
