package app.sticker2;

import android.graphics.Bitmap;

/**
 * Wraps one sticker bitmap, which may be null after a failed decode.
 */
public class StickerImage {

    public StickerImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap;
}
