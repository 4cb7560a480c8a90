/*
 * Applies a GPUImage lookup filter, using the mask bitmap as the lookup table, to a single image
 * or to every sticker bitmap in a list. Both paths leave the input unchanged when the mask is
 * null. The list version publishes a new list through a SingleLiveEvent2 and leaves each original
 * sticker bitmap untouched.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.download.ImageUtils;
import app.sticker2.ViewBitmapPair;
import app.util2.SingleLiveEvent2;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterUtils {

    /**
     * Returns sourceImage itself for a null mask. Otherwise it returns a new filtered bitmap
     * scaled with CENTER_INSIDE and releases the GPUImage's image afterwards.
     */
    public static Bitmap applyMask(Context context, Bitmap mask, Bitmap sourceImage) {
        if (mask == null)
            return sourceImage;
        GPUImage gpuImage = new GPUImage(context.getApplicationContext());
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
        filter.setBitmap(mask);
        gpuImage.setFilter(filter);
        Bitmap processedImage = gpuImage.getBitmapWithFilterApplied(sourceImage);
        gpuImage.deleteImage();
        return processedImage;
    }

    /**
     * The output keeps the input order and each sticker's view, paired with a new bitmap; an empty
     * input publishes an empty list.
     */
    public static void applyMaskToList(Context context, ArrayList<ViewBitmapPair> stickerList, Bitmap mask,SingleLiveEvent2<ArrayList<ViewBitmapPair>> LD_stickers) {
        Bitmap processedImage = null;
        Bitmap image;
        View view;
        ArrayList<ViewBitmapPair> updatedStickers = new ArrayList<>();
        for (ViewBitmapPair item : stickerList) {
            if (mask == null) {
                updatedStickers.add(item);
            continue;
            }

            image = item.bitmap;
            // Filters an immutable copy so item.bitmap is never changed; that copy is recycled
            // once the filtered bitmap exists.
            image = image.copy(image.getConfig(), false);
            view = item.view;

            GPUImage gpuImage = new GPUImage(context.getApplicationContext());
            gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
            filter.setBitmap(mask);
            gpuImage.setFilter(filter);
            processedImage = gpuImage.getBitmapWithFilterApplied(image);
            gpuImage.deleteImage();

            updatedStickers.add(new ViewBitmapPair(view, processedImage));
            // Logging only; these checks do not change the result.
            if (view.getTag() == null) {
                Log.d("filer test", "here null");
            } else {
                Log.d("filer test", "here " + view.getTag());
            }
            if (processedImage == null) {
                Log.d("filer test", "here null image");
            } else {
                Log.d("filer test", "here not null image");
            }

            ImageUtils.recycleBitmap(image);
        }


        LD_stickers.setValue(updatedStickers);
    }


}
