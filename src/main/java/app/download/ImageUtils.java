/*
 * Bitmap utilities used around editing and export. Alpha scans test for an empty layer, find the
 * box around the opaque pixels and crop to it. Other helpers do fit-size math and scaling, rotate
 * by the EXIF orientation, and save a finished image as JPEG or PNG, either to a folder on
 * external storage or through MediaStore. cropToContent depends on getContentBounds,
 * fixOrientation on rotateBitmap, and the newer MediaStore path on getRealPathFromUri to turn the
 * inserted entry back into a File. Several methods recycle the bitmap passed in, so callers must
 * switch to the returned one.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.sticker2.Bounds;
import app.sticker2.Size2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class ImageUtils {

    public static boolean isBitmapTransparent(Bitmap bitmap){

        // Scans row by row with getPixel and stops at the first pixel whose alpha is above 127. A
        // 0×0 bitmap returns true. Cost grows with width × height, since each pixel is a separate
        // call.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        for (int y = 0; y < height; y++) {
            for ( int x = 0; x < width; x++ ) {
                if ( Color.alpha(bitmap.getPixel(x,y)) > 127 ) {
                    return false;
                }
            }
        }

        // no pixel is more than half opaque

        return true;
    }

    public static String longToString(long value){
        return String.valueOf(value);
    }

    public static String getRealPathFromUri(Context context,Uri contentUri) {
        Cursor cursor = null;
        try {
            Log.d("mylastpathprint2", "getRealPathFromUri: ");
            // Asks the resolver for the DATA column and returns the first row's value. Any
            // failure, including a null cursor, an empty result or a missing column, is caught and
            // gives null. The cursor is closed in finally either way.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            Log.d("mylastpathprint2", "return: ");
            Log.d("save_debug", "real path done");
            return cursor.getString(column_index);

        } catch (Exception e) {

            Log.d("save_debug", "real path failed ");
            e.printStackTrace();

            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static Bounds getContentBounds(Bitmap bitmap) {

        // The bounds are inclusive pixel indices: a single opaque pixel at (5, 7) gives left =
        // right = 5 and top = bottom = 7.
        Bounds rect = new Bounds();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        Log.d("bitmap utils", width + " " + height);

        // The start values sit above and below any realistic index, so the first opaque pixel sets
        // all four. When no pixel qualifies they stay unchanged: left and top are 10000000, right
        // and bottom are 0.
        int smallX = 10000000;
        int largeX = 0;
        int smallY = 10000000;
        int largeY = 0;
        // bounding box of the pixels that are more than half opaque
        for ( int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                if (Color.alpha(bitmap.getPixel(x, y)) > 127) {

                    smallY = Math.min(smallY,y);
                    largeY = Math.max(largeY,y);
                    smallX = Math.min(smallX,x);
                    largeX = Math.max(largeX,x);
                }
            }
        }

        rect.bottom = largeY;
        rect.right = largeX;
        rect.top = smallY;
        rect.left = smallX;


        return rect;
    }

    public static Size2 computeFitSize(Bitmap bitmap,int width,int height) {

        // Keeps the bitmap's aspect ratio. A landscape bitmap pins its width to the target width,
        // and a portrait bitmap pins its height to the target height. A 400×200 bitmap with target
        // 100×100 gives width 100 and height 200 / (400 / 100) = 50. A square bitmap takes the
        // smaller target for both sides. The derived side is not clamped to its own target, and
        // Size2 receives height first, then width.
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        Log.v("Pictures", "Width and height are " + bWidth + "--" + bHeight);

        int newWidth = width;
        int newHeight = height;

        if(bWidth > bHeight){

            newHeight = (int)((float)bHeight / ( (float)bWidth / newWidth) );
        } else if(bHeight > bWidth){

            newWidth = (int)((float)bWidth / ( (float)bHeight / newHeight) );
        } else {


            newHeight = Math.min(newWidth,newHeight);
            newWidth = Math.min(newWidth,newHeight);
        }

        return new Size2(newHeight, newWidth);
    }

    public static boolean isSameBitmap(Bitmap bitmap1,Bitmap bitmap2){
        // Equal only when the sizes match and every pixel's ARGB int matches. It returns at the
        // first difference.
        if (bitmap1.getHeight() != bitmap2.getHeight() || bitmap1.getWidth() != bitmap2.getWidth()) {
            return false;
        } else {
            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();

            for ( int y = 0; y < height; y++){
                for ( int x =0; x < width; x++){
                    if(bitmap1.getPixel(x,y) != bitmap2.getPixel(x,y)){
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static Bitmap cropToContent(Bitmap bitmap) {
        // Crops to the opaque box, then widens each axis toward 100 px where the bitmap has room.
        // Recycles the input, so callers must use only the returned bitmap.
        Bounds rect = getContentBounds(bitmap);

        // Bounds are inclusive, hence the +1: left 10 and right 49 give width 40. With no opaque
        // pixel the result is negative, and the max below turns it into 1.
        int width = rect.right - rect.left + 1;
        int height = rect.bottom - rect.top + 1;

        Log.d("bitmap utils", width + " " + height);
        Log.d("bitmap utiils",rect.bottom+" "+rect.right+" "+rect.top+" "+rect.left);

        width = Math.max(width,1);
        height = Math.max(height,1);

        // Padding is skipped when either side is 1 px, which covers the fully transparent case.
        if ( width != 1 && height != 1) {
            // widen the crop towards 100 px, alternating left and right
            int count = 0;

            // Each pass tries one edge, and count rises either way, so an edge at the bitmap
            // border costs a pass without growth. Content 40 px wide touching the left edge grows
            // only on odd passes and reaches 100 after 120 passes. The 250 cap ends the loop when
            // the bitmap is narrower than 100.
            while(width < 100 && count < 250){

                if(count % 2 == 0){

                    if(rect.left > 0) {
                        rect.left -= 1;
                        width += 1;
                    }

                } else if(count % 2 == 1){

                    if(rect.right < bitmap.getWidth() - 1) {
                        rect.right += 1;
                        width += 1;
                    }
                }
                count++;
            }

            count = 0;

            // heighten the crop towards 100 px, alternating top and bottom
            while(height < 100 && count < 250){

                if(count % 2 == 0){

                    if(rect.top > 0) {
                        rect.top -= 1;
                        height += 1;
                    }

                } else if(count % 2 == 1){

                    if(rect.bottom < bitmap.getHeight() - 1) {
                        rect.bottom += 1;
                        height += 1;
                    }
                }
                count++;
            }
        }


        Log.d("RECTSSSS",width + " " + rect.left);

        // The new bitmap is width × height. Translating by minus left and top puts the crop's
        // corner at the origin, so everything outside is clipped; in the transparent case this
        // yields a blank 1×1 image.
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-rect.left, -rect.top);
        canvas.drawBitmap(bitmap, matrix, null);
        // The source is recycled only after drawing. copy() returns a mutable bitmap in the same
        // config.
        bitmap.recycle();
        Bitmap newImgbitmap = croppedBitmap.copy(croppedBitmap.getConfig(), true);

        System.gc();
        return newImgbitmap;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if ( bitmap != null ) {
            bitmap.recycle();
        }
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        // Filtering is on, which smooths the rotated pixels. For 90 or 270 degrees the result
        // swaps width and height. The source is recycled afterwards.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap =  Bitmap.createBitmap(source,0,0,source.getWidth(),source.getHeight(),matrix,true);
        recycleBitmap(source);

        return bitmap;
    }

    public static Bitmap fixOrientation(Context context,Bitmap bitmap, Uri uri) throws IOException {
        // Reads the EXIF orientation tag and rotates to match. Only the three pure rotations are
        // handled; any other value, including a missing tag read as NORMAL, returns the bitmap
        // unchanged.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        ExifInterface ei ;

        // The InputStream constructor exists from API 24, so M and below read from the URI's path
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            ei = new ExifInterface(inputStream);
        else
            ei = new ExifInterface(uri.getPath());

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    public static File saveToExternalStorage(Bitmap finalImage,int type,int extra) {
        // Writes into a folder under the external storage root. Type 2 gives JPEG and anything
        // else PNG, both at quality 100. Any exception, such as the folder not being creatable, is
        // caught and yields null.
        File extStorageDirectory = new File(Environment.getExternalStorageDirectory(),"Background Eraser");
        File file = null;
        File newFile;

        extStorageDirectory.mkdir();
        Calendar calendar = Calendar.getInstance();
        StringBuilder fileNameBuilder = new StringBuilder();
        // The month is counted from 1 and no field is zero-padded, so the name is not
        // fixed-width. extra is appended to tell apart saves made within the same second.
        fileNameBuilder.append(longToString(calendar.get(Calendar.MONTH) + 1));
        fileNameBuilder.append(longToString(calendar.get(Calendar.DAY_OF_MONTH)));
        fileNameBuilder.append(longToString(calendar.get(Calendar.YEAR)));
        fileNameBuilder.append(longToString(calendar.get(Calendar.HOUR_OF_DAY)));
        fileNameBuilder.append(longToString(calendar.get(Calendar.MINUTE)));
        fileNameBuilder.append(longToString(calendar.get(Calendar.SECOND)));
        fileNameBuilder.append(extra);

        try {
            if(type == 2) {
                newFile = new File(extStorageDirectory, fileNameBuilder.toString() + ".jpg");
                file = newFile;
                FileOutputStream output = new FileOutputStream(newFile);
                finalImage.compress(Bitmap.CompressFormat.JPEG, 100, output);

                Log.d("OutputTest", newFile.toString());
                output.flush();
                output.close();
            } else {
                newFile = new File(extStorageDirectory, fileNameBuilder.toString() + ".png");
                file = newFile;
                FileOutputStream output = new FileOutputStream(newFile);
                finalImage.compress(Bitmap.CompressFormat.PNG, 100, output);

                Log.d("OutputTest", "png.......");
                output.flush();
                output.close();
            }
        } catch (Exception e) {
            Log.d("export_debug", "savePhoto: failed");
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    public static File saveToMediaStore(Bitmap finalImage, int type, Context context) {

        // Up to API 29 this writes a file directly into the external storage folder and returns
        // it. Above 29 it inserts a MediaStore entry under Pictures and streams the compressed
        // image into it. Both paths name the image from a fixed prefix plus
        // System.currentTimeMillis().
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            File extStorageDirectory = new File(Environment.getExternalStorageDirectory(),"Background Eraser");
            File file = null;
            File newFile;

            extStorageDirectory.mkdir();
            Calendar calendar = Calendar.getInstance();
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append(longToString(calendar.get(Calendar.MONTH)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.DAY_OF_MONTH)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.YEAR)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.HOUR_OF_DAY)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.MINUTE)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.SECOND)));

            StringBuilder timestamp = new StringBuilder();

            timestamp.append(""+ImageUtils.longToString(System.currentTimeMillis()));

            String imageName = "BelbeNor"+timestamp.toString();

            try {
                if(type == 2) {
                    newFile = new File(extStorageDirectory, imageName+ ".jpg");
                    file = newFile;
                    FileOutputStream output = new FileOutputStream(newFile);
                    finalImage.compress(Bitmap.CompressFormat.JPEG, 100, output);

                    Log.d("OutputTest", newFile.toString());
                    output.flush();
                    output.close();
                } else {
                    newFile = new File(extStorageDirectory, imageName+".png");
                    file = newFile;
                    FileOutputStream output = new FileOutputStream(newFile);
                    finalImage.compress(Bitmap.CompressFormat.PNG, 100, output);

                    Log.d("OutputTest", "png.......");
                    output.flush();
                    output.close();
                }
            } catch (Exception e) {
                Log.d("export_debug", "savePhoto: failed");
                e.printStackTrace();
                file = null;
            }

            return file;

        } else {
            Calendar calendar = Calendar.getInstance();
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append(longToString(calendar.get(Calendar.MONTH)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.DAY_OF_MONTH)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.YEAR)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.HOUR_OF_DAY)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.MINUTE)));
            fileNameBuilder.append(longToString(calendar.get(Calendar.SECOND)));

            StringBuilder timestamp = new StringBuilder();

            timestamp.append(""+ImageUtils.longToString(System.currentTimeMillis()));

            String imageName = "BelbeNor"+timestamp.toString();

            ContentResolver resolver = context.getContentResolver();

            // The primary external volume and the RELATIVE_PATH set below both exist from API 29,
            // which this branch satisfies.
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

            ContentValues newImage = new ContentValues();
            String mimeType = null;

            if(type == 2){
                // getMimeTypeFromExtension maps jpg to image/jpeg and png to image/png, so the
                // stored type agrees with the format written below.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
            }
            else{
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
            }

            newImage.put(MediaStore.Images.Media.DISPLAY_NAME,imageName);
            newImage.put(MediaStore.Images.Media.MIME_TYPE,mimeType);
            // The date columns hold seconds since the epoch.
            newImage.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            newImage.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            newImage.put(MediaStore.Images.Media.SIZE,finalImage.getByteCount());
            newImage.put(MediaStore.Images.Media.WIDTH,finalImage.getWidth());
            newImage.put(MediaStore.Images.Media.HEIGHT,finalImage.getHeight());

            String location = "Pictures/BelbeNor";
            newImage.put(MediaStore.Images.Media.RELATIVE_PATH,location);
            // IS_PENDING 1 keeps the entry hidden from other apps while bytes are written. It is
            // cleared to 0 only after the stream closes.
            newImage.put(MediaStore.Images.Media.IS_PENDING, 1);
            // insert may return null; the write below then throws and lands in the catch.
            Uri newImageUri = resolver.insert(collection,newImage);

            try {

                OutputStream outputStream;
                if (type == 2) {
                    outputStream = context.getContentResolver().openOutputStream(newImageUri,"w");
                    finalImage.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                } else {
                    outputStream = context.getContentResolver().openOutputStream(newImageUri,"w");
                    finalImage.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                }
                outputStream.close();
                // The values are cleared so the update sends only IS_PENDING and leaves the other
                // columns as inserted.
                newImage.clear();
                newImage.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(newImageUri, newImage, null, null);

            } catch (Exception e) {
                // The pending, empty entry is removed and no file is returned.
                if (newImageUri != null) resolver.delete(newImageUri, null, null);

            // Showing a Toast here requires a thread with a Looper.
            Toast.makeText(context, "Save Failed"+e.toString(), Toast.LENGTH_SHORT).show();
                Log.d("save_debug", "savePhoto: failed");
            e.printStackTrace();
                return null;
            }

            Log.d("save_debug", "savePhoto: finished ");

            // The returned File is built from the DATA column path of the new entry, or is null
            // when that path can't be read.
            String savedPath = getRealPathFromUri(context,newImageUri);
            return savedPath == null ? null : new File(savedPath);

        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {

        // Same fit rule as computeFitSize, but the parameters come height first, then width, and
        // the result goes through createScaledBitmap with filtering. A 300×600 bitmap with height
        // 200 gives width 300 / (600 / 200) = 100. The input bitmap is not recycled.
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        Log.v("Pictures", "Width and height are " + bWidth + "--" + bHeight);

        int newWidth = width;
        int newHeight = height;

        if(bWidth > bHeight){
            // scale to the size horizontally
            newHeight = (int)((float)bHeight / ( (float)bWidth / newWidth) );
        } else if(bHeight > bWidth){
            // scale to the size vertically
            newWidth = (int)((float)bWidth / ( (float)bHeight / newHeight) );
        } else {

            newHeight = Math.min(newWidth,newHeight);
            newWidth = Math.min(newWidth,newHeight);
        }

        Log.v("Pictures","after scaling Width and height are " + newWidth + "--" + newHeight);

        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);



        return bitmap;
    }
}
