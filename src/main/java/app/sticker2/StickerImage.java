/*
 * Holds one decoded bitmap in a public field. StickerRepository fills these from PNG files.
 */
package app.sticker2;

import android.graphics.Bitmap;

/**
 * Wraps one sticker bitmap.
 */
public class StickerImage {

    public StickerImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap;
}
