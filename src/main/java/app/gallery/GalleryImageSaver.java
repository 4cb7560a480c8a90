/*
 * Saves a bitmap as a PNG in the album named by STICKER_ALBUM_NAME on a new background thread. It
 * then has the media scanner index the file and posts true to saveResult, which observers read
 * through getSaveResult. A failure while saving or starting the scan is only logged, so observers
 * receive no value rather than false. The Context is held through a WeakReference and shared by
 * the file saver and the scanner.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.util2.SingleLiveEvent2;
import app.download.ImageFileSaver;

import java.io.File;
import java.lang.ref.WeakReference;

public class GalleryImageSaver {



    public WeakReference<Context> contextRef;
    public MediaScannerConnection scanner;
    public ImageFileSaver fileSaver;
    public SingleLiveEvent2<Boolean> saveResult=new SingleLiveEvent2<>();
    public static final String STICKER_ALBUM_NAME = "My Sticker";

    public GalleryImageSaver(WeakReference<Context> contextWeakReference) {
        this.contextRef = contextWeakReference;
        fileSaver=new ImageFileSaver(contextWeakReference);
    }

    public LiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public void saveBitmap(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file=fileSaver.saveImage(bitmap, STICKER_ALBUM_NAME, ImageFileSaver.ImageFormat.PNG);

                    // The scan runs asynchronously, so true may be posted before the file is
                    // indexed.
                    scanFile(file.toString());
                    Log.d("demo_sticker_debug", "run: completed");
                    saveResult.postValue(true);

                } catch (Exception e) {
                    Log.d("demo_sticker_debug", "run: failed");
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Once connected, the client scans the path with no MIME type and disconnects when the scan
     * completes; scanner is a field so both callbacks reach the same connection.
     */
    public void scanFile(String path) {
        scanner = new MediaScannerConnection(contextRef.get(),
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                        scanner.scanFile(path, null);
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        scanner.disconnect();

                    }
                });
        scanner.connect();
    }

}
