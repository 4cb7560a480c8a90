/*
 * Records one undoable edit as an integer type code plus one payload: a bitmap, a view, a sticker
 * target or a list of view adjustments. Which payload is kept depends on the constructor used, and
 * the other payload fields are set to null.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

public class UndoAction {
    /**
     * The type codes are not checked against the payload, so any constructor accepts any code.
     */
    public static final int ADD_BITMAP = 1;
    public static final int ADD_VIEW = 2;
    public static final int ADD_STICKER = 3;
    public static final int MOVE = 4;
    public static final int FILTER = 5;
    public static final int GROUP = 6;
    public static final int CLEAR = 7;
    public int type;
    public ArrayList<ViewAdjustment> items;
    public Bitmap bitmap;
    public StickerTarget sticker;
    public View view;

    public UndoAction(int type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
        items = null;
        sticker = null;
        view = null;
    }

    public UndoAction(int type, View view) {
        this.type = type;
        items = null;
        bitmap = null;
        sticker = null;
        this.view = view;
    }

    public UndoAction(int type, StickerTarget sticker) {
        this.type = type;
        items = null;
        bitmap = null;
        this.sticker = sticker;
        view = null;
    }

    /**
     * The list is stored as given, so later changes to it show through in this action.
     */
    public UndoAction(int type, ArrayList<ViewAdjustment> items) {
        this.type = type;
        this.items = items;
        bitmap = null;
        sticker = null;
        view = null;
    }
}
