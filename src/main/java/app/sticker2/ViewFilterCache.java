/*
 * Maps views to ImageAdjustments through a static HashMap behind a lazily created shared instance,
 * so all callers share one cache. put stores default adjustments with the given bitmap, and
 * putCopy stores an independent copy of existing adjustments. get returns null for a view that has
 * no entry.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

public class ViewFilterCache {
    public static ViewFilterCache instance;
    public static HashMap<View, ImageAdjustments> cache = new HashMap<>();

    public static ViewFilterCache getInstance() {
        if (instance == null) {
            synchronized (ViewFilterCache.class) {
                if (instance == null)
                    instance = new ViewFilterCache();
            }
        }
        return instance;
    }

    /**
     * The bitmap is stored as given, not copied, and any earlier entry for the view is replaced.
     */
    public void put(View view, Bitmap bitmap) {
        ImageAdjustments adj = new ImageAdjustments();
        adj.bitmap = bitmap;
        cache.put(view, adj);
    }

    // caches a copy of the adjustment for the view, including a copy of its bitmap
    public void putCopy(View view, ImageAdjustments adjustment) {
        // A null bitmap stays null, so the stored adjustment then has no bitmap.
        Bitmap b = adjustment.bitmap;
        if (b != null)
            b = b.copy(b.getConfig(), true);

        ImageAdjustments adj = new ImageAdjustments(adjustment.opacity, adjustment.contrast, adjustment.brightness, b);
        cache.put(view, adj);
    }

    public void clear() {
        // Clears the static map, which empties the cache for every holder.
        cache.clear();
    }

    public ImageAdjustments get(View view) {
        if (cache.containsKey(view))
            return cache.get(view);
        else
            return null;
    }
}
