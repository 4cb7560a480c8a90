package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.download.ImageUtils;
import app.sticker2.ViewBitmapPair;
import app.util2.SingleLiveEvent2;

import java.util.ArrayList;

import k.a.a.a.a.b2;
import k.a.a.a.a.b_2;
import k.a.a.a.a.v0;

public class FilterUtils {

    /**
     * With a null mask the source is returned unchanged, as the same instance. Passing the
     * application context keeps any activity out of the processing object.
     */
    public static Bitmap applyMask(Context context, Bitmap mask, Bitmap sourceImage) {
        if (mask == null)
            return sourceImage;
        b_2 gpuImage = new b_2(context.getApplicationContext());
        gpuImage.z(b_2.h_2.CENTER_INSIDE);
        b2 filter = new v0();
        filter.E(mask);
        gpuImage.s(filter);
        Bitmap processedImage = gpuImage.j(sourceImage);
        gpuImage.g();
        return processedImage;
    }

    /**
     * Always publishes a new list, which is empty for an empty input. With a null mask every pair
     * passes through unchanged.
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

            image = item.getBitmap();
            // Works on a copy so the item's own bitmap is neither altered nor recycled. Only this
            // copy is recycled at the end of each pass.
            image = image.copy(image.getConfig(), false);
            view = item.getView();

            b_2 gpuImage = new b_2(context.getApplicationContext());
            gpuImage.z(b_2.h_2.CENTER_INSIDE);
            b2 filter = new v0();
            filter.E(mask);
            gpuImage.s(filter);
            processedImage = gpuImage.j(image);
            gpuImage.g();

            updatedStickers.add(new ViewBitmapPair(view, processedImage));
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
