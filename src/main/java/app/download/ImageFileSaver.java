/*
 * Reads and writes files in named folders under the app's internal files directory; dir resolves
 * and creates each folder before use. Bitmaps can also be written into an album folder at the top
 * of external storage. Readers return null for a missing or unreadable file instead of throwing.
 * Writers swallow I/O errors, and only saveImage reports the outcome.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files of the editor's downloads under the app's storage, by folder and name: JSON databases,
 * thumbnails and contents; also pictures saved into an album of the device's storage.
 */
public class ImageFileSaver {

    public enum ImageFormat {JPG, PNG}

    private final WeakReference<Context> contextRef;

    public ImageFileSaver(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * Needs the Context to still be reachable through the weak reference. mkdirs creates any
     * missing parent folders and does nothing when the folder already exists.
     */
    private File dir(String dir) {
        File folder = new File(contextRef.get().getFilesDir(), dir);
        folder.mkdirs();
        return folder;
    }

    /**
     * Any format other than PNG maps to .jpg, so loadBitmap("a", dir, PNG) looks for a.png and JPG
     * looks for a.jpg.
     */
    private static String extension(ImageFormat format) {
        return format == ImageFormat.PNG ? ".png" : ".jpg";
    }

    public boolean exists(String name, String dir) {
        return new File(dir(dir), name).exists();
    }

    public JSONObject readJson(String name, String dir) {
        File file = new File(dir(dir), name);
        if (!file.exists()) {
            return null;
        }
        try {
            return new JSONObject(StorageUtils.readFile(file.getPath()));
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject readRawJson(String rawName) {
        Context context = contextRef.get();
        // getIdentifier returns 0 when no raw resource has that name, which becomes a null result.
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return new JSONObject(StorageUtils.readRawResource(context, id));
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap loadBitmap(String name, String dir, ImageFormat format) {
        File file = new File(dir(dir), name + extension(format));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void saveBitmap(Bitmap bitmap, String name, String dir, ImageFormat format) {
        write(bitmap, new File(dir(dir), name + extension(format)), format);
    }

    /**
     * Saves into the album of that name at the top of the device's storage.
     */
    public File saveImage(Bitmap bitmap, String album, ImageFormat format) {
        File folder = new File(Environment.getExternalStorageDirectory(), album);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + extension(format));
        // The file is named after the current time in milliseconds. A null result means compress
        // failed or the stream could not be opened.
        return write(bitmap, file, format) ? file : null;
    }

    public void clear(String dir) {
        // listFiles returns null when the folder can't be listed. Only files directly inside are
        // deleted; delete leaves a non-empty subfolder in place.
        File[] files = dir(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void save(String content, String name, String dir) {
        try {
            // Files.write with no options creates the file or truncates an existing one, so each
            // save replaces the previous content.
            Files.write(new File(dir(dir), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private static boolean write(Bitmap bitmap, File file, ImageFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality, and PNG ignores it. Try-with-resources
            // closes the stream whether or not compress succeeds.
            return bitmap.compress(format == ImageFormat.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
