/*
 * Wraps a synchronous CameraUtils decode in a callback API, so the callback runs on the calling
 * thread before decodeBitmap returns.
 */
package app.media;

import android.graphics.Bitmap;

import com.otaliastudios.cameraview.CameraUtils;

/**
 * Decodes a captured JPEG.
 */
public class BitmapUtils {

    public interface BitmapCallback {
        void onBitmapDecoded(Bitmap bitmap);
    }

    /**
     * Decodes the bytes no larger than maxWidth x maxHeight, turned as the picture's EXIF data
     * says, and hands the bitmap to the callback.
     */
    public static void decodeBitmap(byte[] source, int maxWidth, int maxHeight, BitmapCallback callback) {
        callback.onBitmapDecoded(CameraUtils.decodeBitmap(source, maxWidth, maxHeight));
    }
}
