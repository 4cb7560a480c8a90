/*
 * Bundles a view, a TextStyleBuilder from the photo editor library, a key, a label and a bitmap
 * into one object. UndoAction stores it as the payload for sticker actions.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.view.View;

import ja.burhanrashid52.photoeditor.TextStyleBuilder;

public class StickerTarget {
    public String label;
    public String key;
    public TextStyleBuilder controller;
    public View view;
    public Bitmap bitmap;

    public StickerTarget(View view, TextStyleBuilder controller, String key, String label, Bitmap bitmap) {
        this.label = label;
        this.key = key;
        this.controller = controller;
        this.view = view;
        this.bitmap = bitmap;
    }
}
