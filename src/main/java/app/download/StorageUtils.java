/*
 * Static helpers for files and device facts. They read text from raw resources and files, save and
 * load bitmaps, and turn raw pixel buffers and camera frames into image files. They also copy
 * streams and assets, delete trees, build app directories, and read screen, disk-space and
 * CPU-core figures. No state is shared apart from the log tag. Each directory getter creates its
 * folder on demand, so the path helpers built on them can create directories as a side effect.
 */
package app.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.cyvolix.belbenor.EraserApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class StorageUtils {


    public static final String TAG = "e.r.a.x.s";

    public StorageUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns true only when more than 60,000,000 bytes are free on the data partition, so exactly
     * 60,000,000 counts as not enough.
     */
    public static boolean hasEnoughSpace(Context context) {
        long available = getAvailableSpace(context);
        Log.d("space: ", available + "");
        return (available > 60000000);
    }

    /**
     * Each line gets a '\n', and the final one is trimmed off along with any leading or trailing
     * whitespace. A read error returns null rather than partial text.
     */
    public static String readRawResource(Context context, int rawRes) {
        Resources resources = context.getResources();
        InputStream raw_vs = resources.openRawResource(rawRes);
        InputStreamReader input_stream_reader = new InputStreamReader(raw_vs);
        BufferedReader buffered_reader = new BufferedReader(input_stream_reader);
        StringBuilder text_builder = new StringBuilder();
        try {
            String line;
            while ((line = buffered_reader.readLine()) != null) {
                text_builder.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return text_builder.toString().trim();
    }

    /**
     * Unlike readRawResource, keeps a newline after every line, including the last. On an open or
     * read error it prints the trace and returns whatever was read, which is an empty string if
     * the file could not be opened.
     */
    public static String readFile(String name) {
        File fl = new File(name);

        String readLine = null;

        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(fl));

            while ((readLine = br.readLine()) != null) {
                sb.append(readLine).append('\n');
            }
            br.close();


        } catch (IOException e) {

            e.printStackTrace();

        }
        return sb.toString();
    }

    /**
     * Writes into the app's private files directory at quality 100, replacing any file of the same
     * name. A false result means the file could not be opened or written.
     */
    public static boolean saveBitmapToInternalStorage(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String filename) {

        Log.d(TAG, "saveBitmapToInternalStorage " + filename);
        FileOutputStream outputStream = null;
        boolean ok = true;
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.compress(format, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException ex) {
            Log.d(TAG, "FileNotFoundException while saving bitmap");
            ok = false;
        } catch (IOException ex) {
            Log.d(TAG, "IOException while saving bitmap");
            ok = false;
        }
        return ok;
    }


    public static boolean saveBitmapAsJpeg(Context context, Bitmap bitmap, String filename) {
        return saveBitmapToInternalStorage(context, bitmap, Bitmap.CompressFormat.JPEG, filename);
    }


    // save raw to jpg
    public static String saveRawAsJpeg(byte[] raw, int w, int h) {


        // raw must hold tightly packed 4-byte pixels, at least w*h*4 bytes; for example, 640 by
        // 480 needs 1,228,800 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(raw));

        // A horizontal mirror followed by a 180 degree turn nets out to a vertical flip, so the
        // first row of raw becomes the bottom row of the image. createBitmap places the
        // transformed result at the origin, so the translate does not shift the output.
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        flip.postTranslate(bitmap.getWidth(), 0);
        flip.postRotate(180);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), flip, true);

        File dir = new File("/sdcard/pixaloopandroid");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Calendar's month starts at zero, hence the +1 below. Neither month nor day is
        // zero-padded, so they run together, and the millisecond clock after the underscore keeps
        // names apart.
        Calendar currTime = Calendar.getInstance();
        //This point and below is responsible for the write operation
        String fileName = "/IMG_" + currTime.get(Calendar.YEAR) + (currTime.get(Calendar.MONTH) + 1) + currTime.get(Calendar.DATE) + "_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller the write failed; on success the absolute path of the new file
            // is returned.
            return null;
        }

        return file.getAbsolutePath();
    }

    // save raw to png
    public static String saveRawAsPng(byte[] raw, int w, int h) {


        // Follows the same steps as saveRawAsJpeg, including the vertical flip and the naming, but
        // encodes as PNG with a .PNG extension.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(raw));

        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        flip.postTranslate(bitmap.getWidth(), 0);
        flip.postRotate(180);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), flip, true);

        File dir = new File("/sdcard/pixaloopandroid");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Calendar currTime = Calendar.getInstance();
        //This point and below is responsible for the write operation
        String fileName = "/IMG_" + currTime.get(Calendar.YEAR) + (currTime.get(Calendar.MONTH) + 1) + currTime.get(Calendar.DATE) + "_" + System.currentTimeMillis() + ".PNG";
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }


    /**
     * Encodes an NV21 frame, sized by the camera's preview size, at quality 90 into <external
     * storage>/<frameNumber>.jpg. Frame 7 becomes 7.jpg, and a repeated number overwrites the
     * earlier file. Any failure is dropped silently.
     */
    public static void saveYuvAsJpeg(byte[] yuv, int frameNumber, Camera.Parameters parameters) {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, frameNumber + ".jpg");

        try {
            YuvImage image = new YuvImage(yuv, ImageFormat.NV21, parameters.getPreviewSize().width, parameters.getPreviewSize().height, null);

            FileOutputStream outputStream = new FileOutputStream(file);
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, outputStream);
            outputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Asks the media scanner to index the one path. The completion callback only logs the path and
     * the content Uri it got.
     */
    public static void scanMediaFile(Context context, String mediaFile) {
        MediaScannerConnection.scanFile(context,
                new String[]{mediaFile}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    public static void scanMediaFileWithLog(Context context, String mediaFile) {
        MediaScannerConnection.scanFile(context,
                new String[]{mediaFile}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(getTag(), "Scanned " + path);
                    }
                });
    }

    /**
     * Starts from the app-specific external pictures directory, reached through the application
     * context, and returns a "blurphoto" subfolder inside it, creating both.
     */
    public static File getBlurPhotoDir() {

        Context context = EraserApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(dir, "blurphoto");
        dir.mkdirs();
        return dir;
    }

    /**
     * Lives at the root of shared external storage, unlike the temp folder below, which is inside
     * the app's internal files directory.
     */
    public static File getSlideshowDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "SLIDESHOW_MAKER");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getSlideshowTempDir(final Context context) {
        File dir = new File(context.getFilesDir(), "SLIDESHOW_TEMPVIDEO");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Stops at the first path that does not exist, and an empty list gives false.
     */
    public static boolean anyFileMissing(ArrayList<String> list) {
        for (String fl : list) {
            if (!new File(fl).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies in 524,288-byte chunks until read returns -1. Neither stream is flushed or closed
     * here; that is left to the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024 * 512];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * Copies with a 1024-byte buffer until read returns 0 or less. Errors are printed, not thrown,
     * so a failed copy can leave a partial or empty file, and both streams are closed in finally
     * either way.
     */
    public static final void copyRawResourceToFile(@NonNull Context context, @RawRes int resourceId, @NonNull String toFileFullPath) {
        InputStream is = context.getResources().openRawResource(resourceId);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toFileFullPath);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists only the top level of assets and copies the entry whose name equals file to toFile. If
     * no such entry exists, nothing is written and nothing is reported.
     */
    public static void copyAssetToFile(Context c, String file, String toFile) {

        AssetManager assetManager = c.getAssets();

        try {
            String[] files = assetManager.list("");
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                if (filename.equals(file)) {
                    try {
                        in = assetManager.open(filename);
                        File outFile = new File(toFile);
                        Log.d(TAG, "copyAssets: " + outFile.toString());
                        out = new FileOutputStream(outFile);

                        copyStream(in, out);
                        in.close();
                        in = null;
                        out.flush();
                        out.close();
                        out = null;
                    } catch (IOException e) {
                        Log.e("tag", "Failed to copy watermark file: " + filename, e);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to get watermak file list.", e);
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Children are deleted before their parent because a directory must be empty to be removed.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean fileExists(String file) {
        return new File(file).exists();
    }

    /**
     * Returns <internal files>/StoryMaker, or its named subfolder when subfolder is non-null,
     * creating whichever folders are missing. For example, "Fonts" gives <files>/StoryMaker/Fonts.
     */
    public static File getStoryMakerDir(String subfolder, Context context) {
        File file = new File(context.getFilesDir(), "StoryMaker");
        Log.d("file", file.toString() + " " + file.isFile());
        if (!file.exists()) {
            file.mkdirs();
        }
        if (subfolder == null) {
            return file;
        } else {
            File file2 = new File(file.getPath() + "/" + subfolder);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            return file2;
        }
    }

    /**
     * Opens the name inside the app's private files directory. A missing file gives null, and so
     * can data that BitmapFactory cannot decode.
     */
    public static Bitmap getBitmapFromInternalStorage(Context context, String filename) {
        Log.d(TAG, "getBitmapFromInternalStorage:" + filename);
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (FileNotFoundException ex) {
            Log.e(TAG, "FileNotFoundException while getting file");
            return null;
        } catch (IOException ex) {
            Log.e(TAG, "IOException while getting file");
            return null;
        }
    }

    /**
     * Only builds the path, creating the blur-photo folder as a side effect; the image itself is
     * not written here.
     */
    public static String getDeviceInfoImagePath() {
        File d = getBlurPhotoDir();
        return new File(d, "deviceinfo.jpg").getAbsolutePath();
    }

    /**
     * This and the next two dummy video paths point into the internal temp folder and create it if
     * needed. The video files themselves are not created.
     */
    public static String getDummyVideo480Path(final Context context) {
        File d = getSlideshowTempDir(context);
        return new File(d, "dummyvid480.mp4").getAbsolutePath();
    }

    public static String getDummyVideo720Path(final Context context) {
        File d = getSlideshowTempDir(context);
        return new File(d, "dummyvid720.mp4").getAbsolutePath();
    }

    public static String getDummyVideoPath(final Context context) {
        File d = getSlideshowTempDir(context);
        return new File(d, "dummy.mp4").getAbsolutePath();
    }

    public static long getAvailableSpace(Context context) {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long comes before the multiply, so the product can't overflow int. For
        // example, 4,096-byte blocks times 1,000,000 free blocks is 4,096,000,000, above the int
        // limit.
        long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        return bytesAvailable;
    }

    /**
     * Creates a watermark folder at the root of shared external storage and returns it.
     */
    public static File getWatermarkDir() {
        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(dir, "SLIDE_MAKER_WATERMARK");
        dir.mkdirs();
        return dir;
    }

    /**
     * Counts entries in the CPU sysfs folder whose names are cpu followed by digits, so cpu0 to
     * cpu7 gives 8 while names such as cpufreq are skipped. Any exception falls back to 1.
     */
    public static int countCpuCores() {
        class CpuFilter implements FileFilter {
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            //Return the number of cores (virtual CPU devices)
            return files.length;

        } catch (Exception E) {
            //Default to return 1 core
            return 1;
        }

    }

    /**
     * One device model is hard-wired to 4 cores. From API 17 the runtime's processor count is
     * used, and older versions count sysfs entries instead.
     */
    public static int getNumberOfCores() {
        if (android.os.Build.MODEL.equalsIgnoreCase("Nexus 5X"))
            return 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return countCpuCores();
        }
    }

    public static String getSlideshowFilePath(final String name) {
        return new File(getSlideshowDir(), name).getAbsolutePath();
    }

    /**
     * Fills a Point with the default display's size in pixels as reported by Display.getSize.
     */
    public static Point getScreenSize(Context c) {
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * Resolves a name inside the internal temp folder, creating the folder if it is missing.
     */
    public static String getTempFilePath(final String name, final Context context) {
        return new File(getSlideshowTempDir(context), name).getAbsolutePath();
    }

    /**
     * Returns Video.mp4 at the root of external storage without creating or checking the file.
     */
    public static String getVideoFilePath() {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, "Video.mp4");
        return file.toString();
    }

    public static String getWatermarkImagePath(final Context context) {
        return new File(getSlideshowTempDir(context) + "/", "watermark.png").getAbsolutePath();
    }
}
