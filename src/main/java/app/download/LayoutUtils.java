/*
 * Reads the screen size through StorageUtils.getScreenSize, and renders a View into a bitmap that
 * is written to disk.
 */
package app.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen measures for full-screen views, and the capture of a view to a JPEG file.
 */
public class LayoutUtils {

    public static int getScreenWidth(Activity activity) {
        return StorageUtils.getScreenSize(activity).x;
    }

    public static int getScreenHeight(Activity activity) {
        return StorageUtils.getScreenSize(activity).y;
    }

    /**
     * Draws the laid-out view and writes it to path as a JPEG. A failed write is only printed.
     */
    public static void captureView(View view, String path) {
        // The view must already be measured and laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        // path must name a file inside a folder. Its parent folders are created first so that the
        // stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frees the pixel memory after the write; nothing uses the bitmap afterwards.
        bitmap.recycle();
    }
}
