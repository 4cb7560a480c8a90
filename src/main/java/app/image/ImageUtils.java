/*
 * Bitmap and image-loading helpers: a grayscale conversion on the outer class and, in the nested
 * BitmapHelper reached through the static helper, sampled decoding from files, resources and
 * content URIs, EXIF-based rotation, scaling and fitting, color filtering, darkness tests and
 * Glide or Picasso loads into views. The static cache map records image URLs whose Glide load
 * failed in loadUrl, and BitmapHelper's getCache and setCache read and replace that same map. The
 * sampled decoders read only the image bounds first, pick a power-of-two sample size with
 * calculateInSampleSize, then decode for real.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import model.ImageSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageUtils {
    /**
     * Shared by all callers; loadUrl puts true under each URL whose load fails, and nothing here
     * removes entries.
     */
    @NotNull
    public static HashMap<String, Boolean> cache;
    /**
     * Created once in the static block; the Glide listeners in loadUrl reach the cache through it.
     */
    @NotNull
    public static final ImageUtils.BitmapHelper helper;
    /**
     * Log tag, set to the fully qualified class name.
     */
    public static final String TAG;


    /**
     * Draws the original onto a new ARGB_8888 bitmap of the same size through a color matrix with
     * saturation 0, which removes all color; the original is left unchanged.
     */
    @NotNull
    public final Bitmap toGrayscale(@NotNull Bitmap bmpOriginal) {
        Intrinsics.checkNotNullParameter(bmpOriginal, "bmpOriginal");
        int height = bmpOriginal.getHeight();

        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0.0F, 0.0F, paint);
        Intrinsics.checkNotNullExpressionValue(bmpGrayscale, "bmpGrayscale");
        return bmpGrayscale;
    }

    @NotNull
    public static final HashMap getCache() {
        return ImageUtils.cache;
    }

    public static final String getTag() {
        return ImageUtils.TAG;
    }

    /**
     * Replaces the shared map for every caller, including BitmapHelper's getCache and loadUrl.
     */
    public static final void setCache(HashMap cache) {
        ImageUtils.cache = cache;
    }

    static {
        helper = new ImageUtils.BitmapHelper((DefaultConstructorMarker) null);
        TAG = app.image.ImageUtils.class.getName();
        cache = new HashMap<>();
    }

    /**
     * Holds no state of its own; only the cache accessors and loadUrl touch the static
     * ImageUtils.cache, and every other method works only on its arguments.
     */
    public static final class BitmapHelper {

        public BitmapHelper() {
        }

        public BitmapHelper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps the three pure-rotation EXIF orientation codes to degrees; every other code,
         * including ORIENTATION_NORMAL and the mirrored ones, gives 0.
         */
        private int rotationFromExif(int orientation) {
            int angle = 0;
            if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                angle = 90;
            } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                angle = 180;
            } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                angle = 270;
            }
            return angle;
        }

        /**
         * Reads outWidth and outHeight, so the options must come from a bounds-only decode.
         * Returns 1 when the image already fits; otherwise doubles while both halves divided by
         * the factor still meet the request. Example: 4000 wide, 3000 tall, requested 1000x1000:
         * halves are 2000 and 1500, factor 1 passes and becomes 2, then 1500/2 = 750 is below
         * 1000, so 2 is returned.
         */
        public int calculateInSampleSize(@NotNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
            Intrinsics.checkNotNullParameter(options, "options");
            final int h = options.outHeight;
            final int w = options.outWidth;
            int inSampleSize = 1;

            if (h > reqHeight || w > reqWidth) {

                final int halfHeight = h / 2;
                final int halfWidth = w / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }

        /**
         * Decodes at full size; the not-null check throws if the resource can't be decoded.
         */
        @NotNull
        public Bitmap decodeResource(@NotNull Resources res, int resId) {
            Intrinsics.checkNotNullParameter(res, "res");
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeResource(res, resId)");
            return bitmap;
        }

        /**
         * Maps the bitmap's rectangle into the view's with ScaleToFit.CENTER, a uniform scale that
         * fits inside, and builds a filtered bitmap of the scaled size; a 400x200 source in a
         * 300x300 view gives 300x150.
         */
        @Nullable
        public Bitmap scaleBitmap(@NotNull Bitmap bitmap, int viewWidth, int viewHeight) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0F, 0.0F, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        /**
         * Two passes over the same Options: the bounds pass yields no bitmap but fills outWidth
         * and outHeight for calculateInSampleSize, then the real pass decodes at that sample size.
         * The final check throws if the file can't be decoded.
         */
        @NotNull
        public Bitmap decodeFile(@NotNull String path, int reqWidth, int reqHeight) {
            Intrinsics.checkNotNullParameter(path, "path");
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Must be cleared, or the second decode would again fill only the bounds and return
            // null.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = true;
            bitmap = BitmapFactory.decodeFile(path, options);
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeFile(path, options)");
            return bitmap;
        }

        /**
         * Same two-pass sampling as decodeFile, for a resource id; it throws if the resource can't
         * be decoded.
         */
        @NotNull
        public Bitmap decodeResourceScaled(@NotNull Resources res, int resId, int reqWidth, int reqHeight) {
            Intrinsics.checkNotNullParameter(res, "res");
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = true;
            bitmap = BitmapFactory.decodeResource(res, resId, options);
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeResource(res, resId, options)");
            return bitmap;
        }

        /**
         * Returns a BitmapDrawable's own bitmap without drawing; any other drawable is drawn onto
         * a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when either intrinsic side is not
         * positive.
         */
        @NotNull
        public Bitmap drawableToBitmap(@NotNull Drawable drawable) {
            Intrinsics.checkNotNullParameter(drawable, "drawable");

            Bitmap bitmap;
            // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
            // drawable.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                Intrinsics.checkNotNullExpressionValue(bitmap, "drawable.bitmap");
                return bitmap;
            } else {
                if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
            }

            Bitmap result = bitmap;
            Intrinsics.checkNotNull(bitmap);
            Canvas canvas = new Canvas(result);
            // The bounds must match the canvas, since draw() paints only within the drawable's
            // bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        }

        /**
         * Decodes the whole stream at full size, with no sampling or rotation; returns null when
         * opening the URI throws IOException or when the data can't be decoded.
         */
        @Nullable
        public Bitmap decodeUri(@NotNull Context context, @NotNull Uri imageUri) {
            Bitmap bitmap;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(imageUri, "imageUri");

            try {
                ContentResolver contentResolver = context.getContentResolver();
                InputStream inputStream = contentResolver.openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }

            return bitmap;
        }

        /**
         * Decodes the URI at full size, then finds a file path for it and reads that file's EXIF
         * orientation. Returns the bitmap rotated by 90, 180 or 270 degrees, or unrotated for any
         * other orientation or when no path is found.
         */
        @Nullable
        public Bitmap decodeUriWithRotation(@NotNull Context context, @NotNull Uri imageUri) {
            ContentResolver contentResolver;
            InputStream inputStream;
            Bitmap bitmap = null;
            String filePath;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(imageUri, "imageUri");
            try {
                contentResolver = context.getContentResolver();
                inputStream = contentResolver.openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(inputStream);
                // Data that isn't a decodable image gives null, which is returned before any EXIF
                // work.
                if(bitmap == null)
                {
                    Log.i(ImageUtils.TAG,"failed to decode stream from uri. bitmap is null");
                    return null;
                }

                // Rotate the bitmap according to its EXIF orientation
                filePath  = app.download.ImageUtils.getRealPathFromUri(context, imageUri);
                ExifInterface exifInterface;
                // With no path, orientation and rotation stay null and the matrix stays identity.
                if (filePath != null) {
                    exifInterface = new ExifInterface(filePath);
                }else{
                    exifInterface = null;
                }
                Integer orientation;
                if(exifInterface != null) {
                    orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                else{
                    orientation = null;
                }

                Matrix matrix = new Matrix();
                Integer rotation;
                if (orientation != null) {
                    rotation = rotationFromExif(orientation.intValue());
                } else {
                    rotation = null;
                }

                // rotation is 0 for normal or mirrored orientations, which leaves the matrix
                // unchanged.
                if (rotation != null) {
                    matrix.postRotate(rotation.intValue());
                }
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(ImageUtils.TAG,"error in getting bitmap");
                // A decoded picture whose EXIF can't be read comes back unrotated.
                return bitmap;
            }
        }

        /**
         * Copies the input into a mutable ARGB_8888 bitmap and draws that copy onto itself through
         * the filter; the input bitmap is not modified.
         */
        @NotNull
        public Bitmap applyColorMatrix(@NotNull ColorMatrix colorMatrix, @NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(colorMatrix, "colorMatrix");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            paint.setColorFilter(colorMatrixColorFilter);
            Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(resultBitmap, 0.0F, 0.0F, paint);
            Intrinsics.checkNotNullExpressionValue(resultBitmap, "resultBitmap");
            return resultBitmap;
        }

        /**
         * Returns the shared static map itself, so changes made through it are seen by loadUrl and
         * every other caller.
         */
        @NotNull
        public HashMap <String,Boolean> getCache() {
            return ImageUtils.getCache();
        }

        /**
         * Fits the bitmap inside the view while keeping its aspect ratio, comparing cross products
         * so that only one integer division is done. For example, a 400-wide, 200-tall bitmap in a
         * 300x300 view gives ImageSize(300, 150).
         */
        @NotNull
        public ImageSize calculateScaledSize(@NotNull ImageSize imageViewSize, @NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(imageViewSize, "imageViewSize");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            int viewWidth = imageViewSize.getWidth();
            int viewHeight = imageViewSize.getHeight();
            int bmpHeight = bitmap.getHeight();
            int bmpWidth = bitmap.getWidth();
            int widthProduct = bmpWidth * viewHeight;
            int heightProduct = bmpHeight * viewWidth;
            // The other branch: a 200-wide, 400-tall bitmap in 300x300 gives widthProduct 60000,
            // which is at most heightProduct 120000, so the height is 300 and the width is 60000 /
            // 400 = 150.
            ImageSize size = widthProduct <= heightProduct ? new ImageSize(widthProduct / bmpHeight, viewHeight) : new ImageSize(viewWidth, heightProduct / bmpWidth);
            return size;
        }

        /**
         * True only when every pixel has red, green and blue all at most 1; alpha is ignored, so a
         * transparent pixel with zero color channels also counts as black.
         */
        public boolean isBlackImage( @NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            final int MAX_THRESHOLD = 1;
            int total = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[total];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            int red,green,blue;
            boolean isBlackImage = true;
            for (int i = 0; i < total; i++) {
                int pixelColor = pixels[i];
                red = Color.red(pixelColor);
                blue = Color.blue(pixelColor);
                green = Color.green(pixelColor);
                if(red > MAX_THRESHOLD || green > MAX_THRESHOLD || blue > MAX_THRESHOLD)
                {
                    isBlackImage = false;
                }
            }
            return isBlackImage;
        }

        /**
         * Counts pixels whose weighted luminance is below 150 on the 0 to 255 scale and returns
         * true when they reach 45% of all pixels; alpha is ignored. Example: a 10x10 bitmap needs
         * 45 dark pixels, and a pixel of (100, 150, 200) gives 29.9 + 88.05 + 22.8 = 140.75, so it
         * counts.
         */
        public boolean isMostlyDark(@NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            float THRESHOLD_PERCENTAGE = 0.45F;
            float THRESHOLD = bitmap.getWidth() * bitmap.getHeight() * THRESHOLD_PERCENTAGE;
            final int DARK_THRESHOLD = 150;
            int count;
            count = 0;
            final int total = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[total];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            int red;
            int green;
            int blue;
            for (int pixel : pixels) {
                red =  Color.red(pixel);
                green =  Color.green(pixel);
                blue = Color.blue(pixel);
                // Perceived luminance of the pixel
                double luminance = red * 0.299 + green * 0.587 + blue * 0.114;
                if(luminance < DARK_THRESHOLD)
                {
                    count++;
                }
            }
            return count >= THRESHOLD;
        }

        /**
         * Glide load with default options, bound to the view's context.
         */
        public void loadResourceInto(int resId, @NotNull ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            Glide.with(imageView.getContext()).load(resId).into(imageView);
        }

        /**
         * Does nothing when the view or its context is null. Otherwise Glide loads the URL into
         * the view at a 200x200 override size, shows a thumbnail at 5% of that size first,
         * cross-fades in and caches both source and transformed data on disk. On failure the URL
         * is stored as true in the shared cache.
         */
        public final void loadUrl(@NotNull final String imageUrl, @Nullable final ImageView imageView, @Nullable View placeHolder) {
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            if (imageView != null && imageView.getContext() != null) {
                Glide.with(imageView.getContext()).load(imageUrl).thumbnail(0.05F).transition(DrawableTransitionOptions.withCrossFade()).apply((new RequestOptions()).override(200, 200)).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, @NotNull Object model, @NotNull Target<Drawable> target, boolean isFirstResource) {
                        Intrinsics.checkNotNullParameter(model, "model");
                        Intrinsics.checkNotNullParameter(target, "target");

                        helper.getCache().put(imageUrl, true);
                        // Returning false lets Glide go on with its usual failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NotNull Drawable resource, @NotNull Object model, @NotNull Target<Drawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                        Intrinsics.checkNotNullParameter(resource, "resource");
                        Intrinsics.checkNotNullParameter(model, "model");
                        Intrinsics.checkNotNullParameter(target, "target");
                        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                        // Clears any background set on the view.
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        // Returning false lets Glide still set the loaded image on the view.
                        return false;
                    }
                }).into(imageView);
            }
        }

        /**
         * The placeholder is shown before the request starts and is hidden only in onResourceReady.
         * If onResourceReady never runs, it stays visible.
         */
        public final void loadThumbnailThenFull(@NotNull final String thumbPath, @NotNull String imagePath, @NotNull final ImageView imageView, @NotNull final View placeHolderView) {
            Intrinsics.checkNotNullParameter(thumbPath, "thumbPath");
            Intrinsics.checkNotNullParameter(imagePath, "imagePath");
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            Intrinsics.checkNotNullParameter(placeHolderView, "placeHolderView");
            placeHolderView.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(imageView.getContext()).load(thumbPath);
            Intrinsics.checkNotNullExpressionValue(thumbnailRequest, "Glide\n                  \u2026         .load(thumbPath)");
            // The thumbnail request is shown until the full image replaces it; the listener
            // belongs to the full request.
            Glide.with(imageView.getContext()).load(imagePath).thumbnail(thumbnailRequest).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, @NotNull Object model, @NotNull Target<Drawable> target, boolean isFirstResource) {
                    Intrinsics.checkNotNullParameter(model, "model");
                    Intrinsics.checkNotNullParameter(target, "target");
                    return false;
                }

                @Override
                public boolean onResourceReady(@NotNull Drawable resource, @NotNull Object model, @NotNull Target<Drawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    Intrinsics.checkNotNullParameter(resource, "resource");
                    Intrinsics.checkNotNullParameter(model, "model");
                    Intrinsics.checkNotNullParameter(target, "target");
                    Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                    placeHolderView.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        }


        public void loadFileInto( @NotNull String source, @NotNull ImageView imageView) {
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            Picasso.get().load("file://" + source).resize(100, 100).into(imageView);
        }


        /**
         * Keeps the aspect ratio: a landscape image gets width targetW, and a square or portrait
         * one gets height targetH. If that would enlarge either side, it returns an unscaled copy
         * instead. Example: 800x400 with targetW 400 gives 400x200; 300x600 with targetH 900 would
         * give 450x900, wider than the source, so a copy comes back.
         */
        @NotNull
        public final Bitmap scaleToFitCenter( @NotNull Bitmap originalBitmap, int targetW, int targetH) {
            Intrinsics.checkNotNullParameter(originalBitmap, "originalBitmap");
            float srcAspectRatio = ((float) originalBitmap.getWidth()) / ((float) originalBitmap.getHeight());

            float scaledWidth, scaledHeight;
            if (srcAspectRatio > 1) {
                scaledWidth = targetW;
                scaledHeight = ((float) targetW * (float) originalBitmap.getHeight()) / (float) originalBitmap.getWidth();
            } else {
                scaledHeight = targetH;
                scaledWidth = ((float) targetH * (float) originalBitmap.getWidth()) / (float) originalBitmap.getHeight();
            }


            if(scaledWidth > originalBitmap.getWidth() || scaledHeight > originalBitmap.getHeight()){
                // getConfig can return null, so the copy falls back to ARGB_8888.
                Bitmap.Config config  = originalBitmap.getConfig() != null  ? originalBitmap.getConfig() : Bitmap.Config.ARGB_8888 ;
                return originalBitmap.copy(config,false);
            }



            // The casts truncate, so 400 by 199.6 becomes a 400x199 bitmap.
            Bitmap background = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
            float originalWidth = originalBitmap.getWidth();
            float originalHeight = originalBitmap.getHeight();

            Canvas canvas = new Canvas(background);

            float scale = scaledWidth / originalWidth;
            // scale comes from the width alone, so the scaled image fills the width; since the
            // other side was computed from the same ratio, yTranslation is 0 up to rounding.
            float yTranslation = (scaledHeight  - ((originalHeight)* scale))/2.0f;

            Matrix transformation = new Matrix();
            transformation.postTranslate(0, yTranslation);
            // preScale puts the scale before the existing translation, so points are scaled first
            // and then shifted down by yTranslation.
            transformation.preScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(originalBitmap, transformation, paint);
            return background;

        }


        /**
         * The same-size scaled step keeps the dimensions; createBitmap with the rotation matrix
         * then sizes the result to the rotated bounds, so 90 degrees turns 400x200 into 200x400.
         */
        @NotNull
        public   Bitmap rotateBitmap( @NotNull Bitmap bitmap,  float angle) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            Intrinsics.checkNotNullExpressionValue(scaledBitmap, "scaledBitmap");
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(rotatedBitmap, "Bitmap.createBitmap(scal…map.height, matrix, true)");
            return rotatedBitmap;
        }

        // Utility function to put the original bitmap in the center of another bitmap of arbitrary size
        @NotNull
        public Bitmap fitIntoBackground( @NotNull Bitmap bitmap, int width, int height) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            // Areas the image doesn't cover stay transparent.
            Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            float originalWidth = bitmap.getWidth();
            float originalHeight = bitmap.getHeight();

            Canvas canvas = new Canvas(background);

            // Scale comes from the width alone: the image always spans the full width and is
            // centred vertically, so a relatively taller image is clipped top and bottom. Example:
            // 200x100 into 400x400 scales by 2 to 400x200 and shifts down by (400 - 200) / 2 =
            // 100.
            float scale = (float) width / originalWidth;


            float yTranslation = (height - (originalHeight * scale)) / 2.0f;

            Matrix transformation = new Matrix();
            transformation.postTranslate(0, yTranslation);
            transformation.preScale(scale, scale);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas.drawBitmap(bitmap, transformation, paint);

            return background;
        }

        /**
         * Replaces the shared ImageUtils.cache for all callers, not a map kept per helper.
         */
        public void setCache(@NotNull HashMap<String, Boolean> map) {
            Intrinsics.checkNotNullParameter(map, "<set-?>");
            ImageUtils.setCache(map);
        }
    }
}
