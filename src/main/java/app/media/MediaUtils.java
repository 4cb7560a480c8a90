/*
 * Static helpers that store and locate images on external storage and in MediaStore, read raw
 * resources, and report device facts such as processor count and screen size. Most save methods
 * build a timestamped JPEG name, write bitmap or byte data, and return an absolute path. savePhoto
 * picks between direct file writing and a pending MediaStore insert by SDK level, and in the
 * MediaStore case resolves the path through getRealPathFromUri. getImagePath and savePictureData
 * share the folder from getAppImageDir, and scanMediaFile relies on getMimeType. The helpers keep
 * no shared state.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.regex.Pattern;

public class MediaUtils {

    /**
     * Returns the "colorpopimages" folder under the public Pictures directory, creating Pictures
     * and the folder when absent. The results of mkdirs are not checked, so the returned File
     * exists only if creation succeeded.
     */
    public static File getAppImageDir() {
        File pictures = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!pictures.exists())
        {
            pictures.mkdirs();
        }
        File photoPath = new File(pictures, "colorpopimages");
        photoPath.mkdirs();
        return photoPath;
    }

    /**
     * Copies a raw resource in 1024-byte chunks to outputPath, overwriting any existing file.
     * Exceptions from opening or copying are printed and not rethrown, so the caller gets no
     * signal if the output is missing or partial.
     */
    public static final void copyRawResource(@NonNull Context context, @RawRes int resourceId,
                                             @NonNull String outputPath) {
        InputStream source = context.getResources().openRawResource(resourceId);
        FileOutputStream dest = null;

        try {
            dest = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int bytesRead;

            // read returns -1 at end of stream, and the loop stops on any count that is not
            // positive.
            while ((bytesRead = source.read(buffer)) > 0) {
                dest.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (dest != null) {
                    dest.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Get the path of an image with the given name in the app image directory
     *
     * @param fileName name of the image
     * @return String the given image path
     */
    public static String getImagePath(String fileName) {
        // Calling getAppImageDir creates the folder as a side effect, so the parent of the
        // returned path exists whenever that creation succeeds.
        File imageDir = getAppImageDir();
        File imagePath = new File(imageDir, fileName);
        return imagePath.getAbsolutePath();
    }

    /**
     * Returns null when the path yields no extension that MimeTypeMap maps to a type.
     * getFileExtensionFromUrl parses the string as a URL rather than as a file path.
     */
    public static String getMimeType(String filePath) {

        String mimeType = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);

        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    /**
     * Counts the entries under /sys/devices/system/cpu whose whole name is "cpu" followed by
     * digits, so cpu0 through cpu7 gives 8. Any exception yields 1, including the
     * NullPointerException raised when listFiles returns null for a directory that cannot be read.
     */
    public static int getCoreCount() {
        class CpuFileFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Pattern.matches needs the entire name to match, so sibling entries such as
                // cpufreq or cpuidle are not counted.
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFileFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns a fixed 4 for one device model, compared without regard to case. On Jelly Bean MR1
     * and later it returns the runtime's available processor count, and on older versions it
     * returns the sysfs count from getCoreCount.
     */
    public static int getProcessorCount()
    {
        String model = Build.MODEL;
        boolean isNexus5X = model.equalsIgnoreCase("Nexus 5X");
        if(isNexus5X)
        {
            return 4;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return getCoreCount();
        }
    }

    /**
     * Queries the content Uri for its DATA column and returns that value from the first row. The
     * cursor is closed in finally on every path. A null cursor or an empty result makes the call
     * throw instead of returning.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            Log.d("mylastpathprint2", "getRealPathFromUri: ");
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            Log.d("mylastpathprint2", "return: ");
            Log.d("save_debug", "real path done");
            return cursor.getString(column_index);
        } finally {
            Log.d("save_debug", "real path failed ");
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills a Point from Display.getSize on the default display, with x as width and y as height
     * in pixels.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point returnSize = new Point();
        display.getSize(returnSize);
        return returnSize;
    }

    /**
     * Reads a raw resource as text.
     *
     * @return Content of the resource as a String or null.
     */
    public static String readRawResourceText(Context context, int resourceId) {
        // Text is decoded with the platform default charset. Lines are rejoined with '\n', so CRLF
        // input comes out with LF endings. The final trim strips outer whitespace, so "\n a\n"
        // becomes "a".
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        StringBuilder body = new StringBuilder();

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            return null;
        }

        return body.toString().trim();
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into DCIM/<app name>/images, creating that folder
     * when needed, and returns the file's absolute path. Exceptions are only printed, so the path
     * is returned whether or not the write completed.
     */
    public static String saveBitmapToDcim(Bitmap myBitmap, Context context) {

        String appName = AppName.getAppName(context);
        File externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File dir = new File(externalDirectory, appName + "/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Calendar c = Calendar.getInstance();

        // No part is padded. The millisecond suffix keeps names distinct.
        String fname = "/IMG_" + (c.get(Calendar.YEAR)) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH) + "_" + System.currentTimeMillis() + ".jpg";

        // The leading slash in fname does not make it absolute, because File(parent, child) joins
        // it under dir.
        File file = new File(dir, fname);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Saves a bitmap as JPEG and returns its absolute path, or the empty string when writing
     * fails. On Q and earlier it writes quality 90 straight to a Camera folder in the storage
     * root. On later versions it inserts a pending MediaStore entry under DCIM/Camera, streams a
     * quality-100 JPEG into it, and then publishes the entry.
     */
    public static String savePhoto(Bitmap bitmap, Context context) {

        String savedPath = "";

        // The comparison includes Q, so API 29 takes the direct-file branch rather than
        // MediaStore.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard + File.separator + "Camera");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            Calendar c = Calendar.getInstance();

            // Uses the same unpadded date plus milliseconds-since-epoch layout as
            // saveBitmapToDcim.
            String fname = "/IMG_" + (c.get(Calendar.YEAR)) + (c.get(Calendar.MONTH) + 1)
                    + c.get(Calendar.DAY_OF_MONTH) + "_"
                    + System.currentTimeMillis() + ".jpg";

            File file = new File(dir, fname);
            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                return savedPath;
            }

            // savedPath is set only after the write and close finish without an exception.
            savedPath = file.getAbsolutePath();
        } else {
            Log.d("save_debug", "savePhoto: started");
            Calendar c = Calendar.getInstance();
            String my_month = (c.get(Calendar.MONTH) + 1) + "";
            String my_date = c.get(Calendar.DAY_OF_MONTH) + "";
            String my_year = c.get(Calendar.YEAR) + "";
            String my_hour = c.get(Calendar.HOUR_OF_DAY) + "";
            String my_min = c.get(Calendar.MINUTE) + "";
            String my_sec = c.get(Calendar.SECOND) + "";
            // Month, day, year, hour, minute and second are joined without padding or
            // separators. Two saves within the same second get the same display name.
            String rand = my_month + my_date + my_year + my_hour + my_min + my_sec;
            // The date columns hold seconds since the epoch.
            long date = System.currentTimeMillis() / 1000;

            String path = Environment.DIRECTORY_DCIM + "/Camera";
            String displayName = "IMG_" + rand;

            // The entry goes into the image collection of the primary external volume.
            Uri imageCollection = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentValues newImage = new ContentValues();
            String mType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension("jpg");
            newImage.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            newImage.put(MediaStore.Images.Media.MIME_TYPE, mType);
            newImage.put(MediaStore.Images.Media.DATE_ADDED, date);
            newImage.put(MediaStore.Images.Media.DATE_MODIFIED, date);
            // SIZE comes from getByteCount, the size of the bitmap's pixel buffer, so a 1000 ×
            // 1000 ARGB_8888 bitmap gives 4,000,000.
            newImage.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount());
            newImage.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
            newImage.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
            newImage.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written. The
            // update after the write sets it to 0, which publishes the entry.
            newImage.put(MediaStore.Images.Media.IS_PENDING, 1);

            // If insert returns null, the calls inside the try throw, and the catch returns the
            // empty path.
            Uri newImageUri = context.getContentResolver().insert(imageCollection, newImage);
            try {

                OutputStream fos = context.getContentResolver().openOutputStream(newImageUri, "w");

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                // The values are cleared so the update changes only IS_PENDING and leaves the
                // inserted columns as they are.
                newImage.clear();
                newImage.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(newImageUri, newImage, null, null);
            } catch (Exception e) {
                Log.d("save_debug", "savePhoto: failed");
                e.printStackTrace();
                // The pending, empty entry is removed and no path is returned.
                if (newImageUri != null) context.getContentResolver().delete(newImageUri, null, null);
                return savedPath;
            }

            Log.d("save_debug", "savePhoto: finished ");
            // The returned path is read back from the DATA column of the new Uri, not built from
            // RELATIVE_PATH and the display name.
            savedPath = getRealPathFromUri(context ,newImageUri);
        }

        return savedPath;
    }


    /**
     * Treats the bytes as an NV21 frame of the camera's preview size. The output goes to
     * <frameNumber>.jpg in the storage root. Returns the root directory's path, not the file's,
     * and failures are silent.
     */
    public static String saveYuvFrame(byte[] yuv_data, int frameNumber, Camera.Parameters params){

        String root = Environment
                .getExternalStorageDirectory()
                .toString();

        File file = new File(root, frameNumber+".jpg");
        try {
            // An NV21 frame of width × height holds width × height × 3/2 bytes, so a 640 × 480
            // preview needs 460,800.
            YuvImage image = new YuvImage(yuv_data,
                    ImageFormat.NV21,
                    params.getPreviewSize().width,
                    params.getPreviewSize().height,
                    null);
            FileOutputStream filecon = new FileOutputStream(file);
            // The rectangle spans the whole frame, so the JPEG is not cropped.
            image.compressToJpeg(
                    new Rect(0, 0,
                            image.getWidth(), image.getHeight()), 90,
                    filecon);
            filecon.close();

        } catch (Exception e) {
        }

        return root;

    }

    /**
     * Writes the bytes unchanged, with no decoding or re-encoding, to kgs_photo_<millis>.jpg in
     * the app image folder and returns that path. File errors are logged under the "<===>" tag,
     * and the path is returned either way.
     */
    public static String savePictureData(byte[] data, Camera camera) {

        String saved_filename = getImagePath("kgs_photo_"+System.currentTimeMillis()+".jpg");

        File pictureFile = new File(saved_filename);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("<===>", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("<===>", "Error accessing file: " + e.getMessage());
        }
        return saved_filename;

    }

    /**
     * Scan a single media object
     */
    public static void scanMediaFile(Context context, String filename) {
        // The MIME type comes from getMimeType and is null when the extension is unknown.
        MediaScannerConnection.scanFile(context, new String[]{filename}, new String[]{getMimeType(filename)}, null);
    }

    /**
     * Works like scanMediaFile but passes no MIME types, and logs the path and the resulting
     * content Uri once the scan completes.
     */
    public static void scanMediaFileWithLog(Context context, String filename) {
        MediaScannerConnection.scanFile(context,
                new String[]{filename},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scanner reports a null uri when scanning failed, so the second line
                        // can log "null".
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

}
