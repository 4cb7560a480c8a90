/*
 * createFromBitmap builds the real allocation and then seeds its shadow from the source bitmap.
 * copyFrom replaces the held copy and copyTo writes it into the caller's bitmap, so pixels go from
 * the first bitmap given to the last bitmap asked for.
 */
package app.standin;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for RenderScript's allocations on the CPU (applied through robolectric.properties):
 * Robolectric's RenderScript moves no pixels, so an allocation here holds its picture as a
 * bitmap: the one it is created from, or the last one copied in; copyTo hands it out.
 */
@Implements(Allocation.class)
public class ShadowAllocation {

    /**
     * A mutable ARGB_8888 copy, so later changes to the caller's bitmap do not reach it; it stays
     * null until the first copyFrom.
     */
    private Bitmap pixels;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage) {
        // The @Direct reflector calls Allocation's own createFromBitmap, not this shadow method,
        // so the call does not recurse.
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, bitmap, mips, usage);
        ((ShadowAllocation) Shadow.extract(allocation)).copyFrom(bitmap);
        return allocation;
    }

    @Implementation
    protected void copyFrom(Bitmap bitmap) {
        pixels = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected void copyTo(Bitmap bitmap) {
        // An allocation that was never filled leaves the destination bitmap untouched.
        if (pixels == null) {
            return;
        }
        // Only the overlap is copied, from the top-left corner. A 40 x 40 picture copied into a 20
        // x 30 bitmap fills all 20 x 30 pixels, and a larger destination keeps its pixels outside
        // the overlap.
        int width = Math.min(pixels.getWidth(), bitmap.getWidth());
        int height = Math.min(pixels.getHeight(), bitmap.getHeight());
        int[] colours = new int[width * height];
        pixels.getPixels(colours, 0, width, 0, 0, width, height);
        bitmap.setPixels(colours, 0, width, 0, 0, width, height);
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage);
    }
}
