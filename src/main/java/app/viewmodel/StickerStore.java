/*
 * Records adjustment settings for a view and announces the change. updateSticker first stores the
 * options for the view in the shared filter cache, then sets a ViewAdjustment pairing both on
 * stickerLive. An observer reacting to it therefore finds the cache already updated.
 */
package app.viewmodel;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.sticker2.ImageAdjustments;
import app.sticker2.ViewAdjustment;
import app.sticker2.ViewFilterCache;
import app.util2.SingleLiveEvent2;

public class StickerStore {

    public SingleLiveEvent2<ViewAdjustment> stickerLive;
    public ViewFilterCache stickerManager;
    public static StickerStore instance = null;

    public StickerStore(){
        stickerLive = new SingleLiveEvent2<>();
        stickerManager = ViewFilterCache.getInstance();
    }

    public static StickerStore getInstance() {
        if (instance == null) {
            synchronized (StickerStore.class) {
                if (instance == null) {
                    instance = new StickerStore();
                }
            }
        }
        return instance;
    }

    public void updateSticker(View view, ImageAdjustments options) {
        stickerManager.putCopy(view, options);
        Log.d("stickerLoss", options.opacity + " " + options.contrast + " " + options.brightness + " in update image state");
        // setValue must run on the main thread, so updateSticker has to be called from it.
        stickerLive.setValue(new ViewAdjustment(view, options));
    }

    public LiveData<ViewAdjustment> getStickerLive() {
        return stickerLive;
    }
}
