/*
 * Queries MediaStore for external images and filters their file paths by a requested format.
 * getImagePaths asks for the _data and date_added columns, newest first, and keeps each path that
 * isFormatMatch accepts, so the result stays newest first. isFormatMatch checks only the file
 * suffix. isValidImage is a separate check that reads just an image's bounds from the file. All
 * methods sit on the stateless ImageScannerHelper, reached through ImageScanner.companion.
 */
package media.cache;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lantanor.kgspicker.builder.ImageFormatClass;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageScanner {
   @NotNull
   public static final ImageScanner.ImageScannerHelper companion = new ImageScanner.ImageScannerHelper((DefaultConstructorMarker)null);

   public static final class ImageScannerHelper {
      public ImageScannerHelper() {
      }

      public ImageScannerHelper(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final ArrayList<String> getImagePaths(@NotNull Context context, @NotNull ImageFormatClass format) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(format, "format");
         ArrayList<String> images = new ArrayList<String>();
         Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         // Column 0 is _data, the path read below; date_added is fetched for the sort.
         String[] projection = new String[]{"_data", "date_added"};
         String sortOrder = "date_added DESC";
         // query can return null; the loop is then skipped and an empty list is returned.
         Cursor cursor = context.getContentResolver().query(uri, projection, (String)null, (String[])null, sortOrder);

         try {
            if (cursor != null) {
               while (cursor.moveToNext()) {
                  // A failure on one row is logged and skipped so the rest are still scanned. A
                  // null path fails the null check and ends up here.
                  try {
                     String imagePath = cursor.getString(0);
                     Intrinsics.checkNotNullExpressionValue(imagePath, "imagePath");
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
            // Rethrows the error after closeFinally closes the cursor, which adds any close
            // failure to it as suppressed.
            try {
               throw error;
            } finally {
               CloseableKt.closeFinally(cursor, error);
            }
         }

         CloseableKt.closeFinally(cursor, (Throwable)null);
         return images;
      }

      public final boolean isValidImage(@NotNull String path) {
         Intrinsics.checkNotNullParameter(path, "path");
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Only the dimensions are decoded, so no pixel buffer is allocated. A file that cannot be
         // decoded leaves outWidth and outHeight non-positive, and the method returns false.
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

      public final boolean isFormatMatch(@NotNull String path, @NotNull ImageFormatClass format) {
         Intrinsics.checkNotNullParameter(path, "path");
         Intrinsics.checkNotNullParameter(format, "format");
         // All and DefaultFormat accept jpg, jpeg, png and heic in all-lowercase or all-uppercase.
         // A mixed-case suffix such as .Jpg matches nothing: a.PNG passes, a.Png and a.webp do
         // not.
         if (format instanceof ImageFormatClass.All || format instanceof ImageFormatClass.DefaultFormat) {
            if (path.endsWith(".jpg") || path.endsWith(".JPG")
                    || path.endsWith(".jpeg") || path.endsWith(".JPEG")
                    || path.endsWith(".png") || path.endsWith(".PNG")
                    || path.endsWith(".heic") || path.endsWith(".HEIC")) {
               return true;
            }
         } else if (format instanceof ImageFormatClass.Png) {
            if (path.endsWith(".png") || path.endsWith(".PNG")) {
               return true;
            }
         } else {
            // Any format type other than the four checked here throws
            // NoWhenBranchMatchedException.
            if (!(format instanceof ImageFormatClass.Jpeg)) {
               throw new NoWhenBranchMatchedException();
            }

            if (path.endsWith(".jpg") || path.endsWith(".JPG")
                    || path.endsWith(".jpeg") || path.endsWith(".JPEG")) {
               return true;
            }
         }

         return false;
      }
   }
}
