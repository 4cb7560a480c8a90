/*
 * LiveData that hands each setValue to an observer at most once. setValue raises the pending flag,
 * and the wrapping observer forwards a value only if compareAndSet clears that flag. With several
 * observers only the first to run receives the value, which the warning in observe reports. A
 * value LiveData redelivers to a new or restarted observer is held back because the flag is
 * already clear.
 */
package app.util2;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleLiveEvent2<T> extends MutableLiveData<T> {

    @NotNull
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public static String TAG = "SingleLiveEvent";

    @Override
    @MainThread
    public void observe(@NotNull LifecycleOwner owner, @NotNull final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        if (this.hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Each value set is delivered at most once
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Clearing the flag in the same atomic step keeps a second wrapped observer from
                // also forwarding the same value.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }

            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        this.pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public final void call() {
        // Sends null as a bare event for callers that only need the trigger.
        this.setValue(null);
    }
}
