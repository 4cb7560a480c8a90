/*
 * Holds one app-wide image stream and loading flag. loadBitmap raises the flag, hands the URL to
 * an asynchronous loader, and in its callback posts the image and then clears the flag. postBitmap
 * suits background threads and setBitmap the main thread.
 */
package app.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import androidx.annotation.NonNull;

import kotlin.Unit;

import app.util2.SingleLiveEvent2;
import app.util2.UiUtilsKt;

public class BitmapStore {
    public static BitmapStore instance = null;
    public @NonNull
    SingleLiveEvent2<Bitmap> bitmap = new SingleLiveEvent2<>();
    public SingleLiveEvent2<Boolean> loading = new SingleLiveEvent2<>();

    public BitmapStore(){}

    /**
     * Lazy creation with a double check: the lock is taken only while no instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static BitmapStore getInstance() {
        if (instance == null) {
            synchronized (BitmapStore.class) {
                if (instance == null) {
                    instance = new BitmapStore();
                }
            }
        }
        return instance;
    }

    public LiveData<Boolean> getLoading(){return loading;}
    public @NonNull LiveData<Bitmap> getBitmap(){
        return bitmap;
    }

    public void loadBitmap(String imageUrl){
        loading.postValue(true);
        UiUtilsKt.loadBitmapAsync(imageUrl, bitmap1 -> {
            bitmap.postValue(bitmap1);
            loading.postValue(false);
            return Unit.INSTANCE;
        });
    }

    public void postBitmap(Bitmap bitmap1){
        bitmap.postValue(bitmap1);
    }

    public void setBitmap(Bitmap bitmap1){
        bitmap.setValue(bitmap1);
    }

}
