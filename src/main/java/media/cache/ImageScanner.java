package media.cache;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lantanor.kgspicker.builder.ImageFormatClass;

import java.util.ArrayList;

import m.n2.c_2;
import m.q2.t.i0;
import m.q2.t.v;
import m.z;
import m.z2.c0;

import org.jetbrains.annotations.NotNull;

public final class ImageScanner {
   @NotNull
   public static final ImageScanner.ImageScannerHelper companion = new ImageScanner.ImageScannerHelper((v)null);

   public static final class ImageScannerHelper {
      public ImageScannerHelper() {
      }

      public ImageScannerHelper(v marker) {
         this();
      }

      /**
       * Lists image paths from external storage, newest first by date_added, keeping only those
       * matching the format. A null cursor gives an empty list.
       */
      @NotNull
      public final ArrayList<String> getImagePaths(@NotNull Context context, @NotNull ImageFormatClass format) {
         i0.p(context, "context");
         i0.p(format, "format");
         ArrayList<String> images = new ArrayList<String>();
         Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         // The order here fixes the column indexes: getString(0) below reads _data, so reordering
         // this array breaks that read.
         String[] projection = new String[]{"_data", "date_added"};
         String sortOrder = "date_added DESC";
         Cursor cursor = context.getContentResolver().query(uri, projection, (String)null, (String[])null, sortOrder);

         try {
            if (cursor != null) {
               while (cursor.moveToNext()) {
                  // A failing row is logged and skipped, so one bad entry does not end the whole
                  // scan.
                  try {
                     String imagePath = cursor.getString(0);
                     i0.o(imagePath, "imagePath");
                     if (ImageScanner.companion.isFormatMatch(imagePath, format)) {
                        Log.d("scope_debug", "getImagePaths: " + imagePath);
                        images.add(imagePath);
                     }
                  } catch (Exception exception) {
                     Log.e("", exception.toString());
                  }
               }
            }
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               c_2.a(cursor, error);
            }
         }

         c_2.a(cursor, (Throwable)null);
         return images;
      }

      /**
       * True only when the file yields a positive width and height. inJustDecodeBounds reads just
       * the bounds, so no pixel memory is allocated.
       */
      public final boolean isValidImage(@NotNull String path) {
         i0.p(path, "path");
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;

         try {
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
               return true;
            }
         } catch (Exception exception) {
            Log.d("exceptionkhaise", "yes");
            return false;
         }

         Log.d("exceptionkhaise", "no");
         return false;
      }

      /**
       * Each branch lists both the lower and upper case spellings of its extensions.
       */
      public final boolean isFormatMatch(@NotNull String path, @NotNull ImageFormatClass format) {
         i0.p(path, "path");
         i0.p(format, "format");
         if (format instanceof ImageFormatClass.All) {
            if (c0.u2(path, ".jpg", false, 2, (Object)null) || c0.u2(path, ".JPG", false, 2, (Object)null)
                    || c0.u2(path, ".jpeg", false, 2, (Object)null) || c0.u2(path, ".JPEG", false, 2, (Object)null)
                    || c0.u2(path, ".png", false, 2, (Object)null) || c0.u2(path, ".PNG", false, 2, (Object)null)
                    || c0.u2(path, ".heic", false, 2, (Object)null) || c0.u2(path, ".HEIC", false, 2, (Object)null)) {
               return true;
            }
         } else if (format instanceof ImageFormatClass.Png) {
            if (c0.u2(path, ".png", false, 2, (Object)null) || c0.u2(path, ".PNG", false, 2, (Object)null)) {
               return true;
            }
         } else {
            // Any format other than All, Png or Jpeg ends in this throw.
            if (!(format instanceof ImageFormatClass.Jpeg)) {
               throw new z();
            }

            if (c0.u2(path, ".jpg", false, 2, (Object)null) || c0.u2(path, ".JPG", false, 2, (Object)null)
                    || c0.u2(path, ".jpeg", false, 2, (Object)null) || c0.u2(path, ".JPEG", false, 2, (Object)null)) {
               return true;
            }
         }

         return false;
      }
   }
}
