/*
 * Static helpers for delayed main-loop work, screen-based sizes, background bitmap work and
 * fragment filtering. The delayed helpers and scaleBitmapAsync build a Handler on the calling
 * thread's Looper, so they must be called from a thread that has one, and their callbacks run
 * there; loadBitmapAsync posts to the main Looper instead. Bitmap work runs on a new Thread per
 * call and is sized by getScreenWidth and the reduced getScreenHeight.
 */
package app.util2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import app.image.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UiUtilsKt {

    public final static void runDelayed(long time, @NotNull Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");

        // new Handler() binds to the calling thread's Looper and throws on a thread without one;
        // time is in milliseconds.
        final Handler handler = new Handler();
        handler.postDelayed((Runnable) (new Runnable() {
            public final void run() {
                runnable.run();
            }
        }), time);
    }

    public final static void runDelayedAction(long time, @NotNull final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "execution");
        // Same as runDelayed, but for a Kotlin function value.
        final Handler handler = new Handler();
        handler.postDelayed((Runnable) (new Runnable() {
            public final void run() {
                action.invoke();
            }
        }), time);
    }

    public final static  int getScreenHeight() {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // Scales the full display height down; for 1920 pixels this gives 1920 * 0.7046875 = 1353.
        return (int)(system.getDisplayMetrics().heightPixels * 0.7046875);
    }

    public final static  int getScreenWidth() {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // System resources give the whole display width, not the width of any window.
        return system.getDisplayMetrics().widthPixels;
    }

    public final static void dismissDelayed(@Nullable final ProgressDialog progressDialog, long time, @NotNull final Function0<Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                public final void run() {
                                    String m = "dialog is:  " + String.valueOf(progressDialog);
                                    System.out.print(m);
                                    ProgressDialog dialog = progressDialog;
                                    // A null dialog is allowed; completion still runs after the
                                    // delay.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    completion.invoke();
                                }
                            }, time);
    }

    /**
     * Decodes at 600 x 600 on a new thread, then fits the bitmap to the screen width and the
     * reduced height. onCompletion runs on the main thread, whichever thread calls this, and
     * receives null when loading gave no bitmap.
     */
    public final static void loadBitmapAsync(@NotNull final String imagePath, @NotNull final Function1<? super Bitmap, Unit> onCompletion) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        Intrinsics.checkNotNullParameter(onCompletion, "onCompletion");
        final Handler handler = new Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
                                    public final void run() {
                                        // 600 by 600 is the size requested from decodeFile; a null
                                        // result skips scaling and delivers null.
                                        final Bitmap bitmap = ImageUtils.helper.decodeFile(imagePath, 600, 600);
                                        if (bitmap == null) {
                                            handler.post(new Runnable() {
                                                                    public final void run() {
                                                                        onCompletion.invoke(null);
                                                                    }
                                                                });
                                        } else {
                                            // Scaling also runs on this worker thread, so only the
                                            // finished bitmap is posted to the main thread.
                                            final Bitmap fitBitmap = ImageUtils.helper.scaleToFitCenter(bitmap, getScreenWidth(), getScreenHeight());
                                            handler.post(new Runnable() {
                                                                        public final void run() {
                                                                            onCompletion.invoke(fitBitmap);
                                                                        }
                                                                    });
                                        }
                                    }
                                }).start();
    }

    public final static void scaleBitmapAsync(@NotNull final Context context, @NotNull final Bitmap bitmap, @NotNull final Function1<? super Bitmap, Unit> onCompletion) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(onCompletion, "onCompletion");
        // Unlike loadBitmapAsync, the result goes back to the calling thread's Looper, not always
        // the main one.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public final void run() {
                // The input bitmap is read on the worker thread while the caller may still hold
                // it.
                final Bitmap scaledBitmap = ImageUtils.helper.scaleToFitCenter(bitmap, getScreenWidth(), getScreenHeight());
                handler.post(new Runnable() {
                                public final void run() {
                                    onCompletion.invoke(scaledBitmap);
                                }
                            });
            }
        }).start();
    }

    /**
     * Starts a new unpooled thread on every call; the runnable's result and exceptions are not
     * returned to the caller.
     */
    public final static void runInBackground(@NotNull Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        (new Thread(runnable)).start();
    }

    @NotNull
    public final static List<Fragment> filterFragments(@NotNull List<? extends Fragment> fragments) {
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        Iterable<? extends Fragment> iterable = fragments;
        List<Fragment> destination = new ArrayList<>();
        Iterator<? extends Fragment> iterator = iterable.iterator();

        while(iterator.hasNext()) {
            Fragment element = iterator.next();
            boolean keep;
            // Drops Glide's SupportRequestManagerFragment, the headless fragment Glide adds for
            // lifecycle tracking; other fragments keep their order in a new list, and an empty
            // input gives an empty list.
            keep = !(element instanceof SupportRequestManagerFragment);
            if (keep) {
                destination.add(element);
            }
        }

        return destination;
    }
}
