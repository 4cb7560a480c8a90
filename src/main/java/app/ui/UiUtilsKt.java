/*
 * UI helpers for delayed or background execution, screen metrics, bitmap loading and scaling, and
 * fragment filtering. Each Handler-based helper creates its Handler on the calling thread, so
 * delayed work and async results run back on that thread, which must have a Looper. The bitmap
 * helpers do ImageUtils work on a new Thread and post the outcome through that Handler. Scaling
 * targets the system display width and getScaledScreenHeight.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.image.ImageUtils;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UiUtilsKt {
    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread that has none. The
     * runnable later runs on that same thread.
     */
    public static final void runDelayed(long delayMillis, @NotNull final Runnable runnable) {
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                runnable.run();
            }
        }, delayMillis);
    }

    /**
     * Same as runDelayed, but for a Kotlin Function0.
     */
    public static final void runDelayedAction(long delayMillis, @NotNull final Function0<Unit> execution) {
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                execution.invoke();
            }
        }, delayMillis);
    }

    public static final int getScaledScreenHeight() {
        Resources system = Resources.getSystem();
        // The product is truncated toward zero. For example, heightPixels 2400 gives 0.7046875 ×
        // 2400 = 1691.25, which becomes 1691.
        return (int) (0.7046875d * system.getDisplayMetrics().heightPixels);
    }

    public static final int getScreenWidth() {
        Resources system = Resources.getSystem();
        return system.getDisplayMetrics().widthPixels;
    }

    /**
     * A null dialog is allowed. After the delay, a non-null dialog is dismissed, and completion
     * runs in either case.
     */
    public static final void dismissDialogDelayed(@Nullable final ProgressDialog progressDialog, long delayMillis, @NotNull final Function0<Unit> completion) {
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                String message = "dialog is:  " + progressDialog;
                System.out.print(message);
                ProgressDialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                completion.invoke();
            }
        }, delayMillis);
    }

    /**
     * A null result from loadBitmap skips scaling and delivers null. Otherwise the scaled bitmap
     * is delivered, always on the thread that called this method.
     */
    public static final void loadBitmapFromUri(@NotNull final Context context, @NotNull final Uri imageUri, @NotNull final Function1<? super Bitmap, Unit> onCompletion) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Bitmap bitmap;
                bitmap = ImageUtils.Companion.loadBitmap(context, imageUri);
                if (bitmap == null) {
                    handler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            onCompletion.invoke(null);
                        }
                    });
                    return;
                }
                // For a 1080×2400 display, the target bounds passed are 1080 and 1691.
                final Bitmap scaledBitmap = ImageUtils.Companion.scaleBitmap(bitmap, UiUtilsKt.getScreenWidth(), UiUtilsKt.getScaledScreenHeight());
                handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        onCompletion.invoke(scaledBitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Only the bitmap is used here; the context is not read. The result is posted back like
     * loadBitmapFromUri's.
     */
    public static final void scaleBitmapAsync(@NotNull final Context context, @NotNull final Bitmap bitmap, @NotNull final Function1<? super Bitmap, Unit> onCompletion) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                final Bitmap scaledBitmap = ImageUtils.Companion.scaleBitmap(bitmap, UiUtilsKt.getScreenWidth(), UiUtilsKt.getScaledScreenHeight());
                handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        onCompletion.invoke(scaledBitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Each call starts a new unpooled thread.
     */
    public static final void runInBackground(@NotNull Runnable runnable) {
        new Thread(runnable).start();
    }

    @NotNull
    public static final List<Fragment> filterOutOverlayFragments(@NotNull List<? extends Fragment> fragments) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : fragments) {
            if (!(((Fragment) obj) instanceof SupportRequestManagerFragment)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
