package app.util2;

import android.util.Log;

import b.b.e0;
import b.u.c0;
import b.u.d0;
import b.u.u;

import java.util.concurrent.atomic.AtomicBoolean;

import m.q2.t.i0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delivery is gated by pending. Every set raises the flag, and the first notified observer clears
 * it.
 */
public final class SingleLiveEvent2<T> extends c0<T> {

    @NotNull
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public static String TAG = "SingleLiveEvent";

    @Override
    @e0
    public void observe(@NotNull u owner, @NotNull final d0<? super T> observer) {
        i0.q(owner, "owner");
        i0.q(observer, "observer");
        // Every wrapper competes for the same flag, so with several observers only the first to
        // run receives each value.
        if (this.hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Each value set is delivered at most once
        super.observe(owner, new d0<T>() {
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }

            }
        });
    }

    @Override
    @e0
    public void setValue(@Nullable T t) {
        // Raised before the value is handed on, so a wrapper that runs during that call finds it
        // true.
        this.pending.set(true);
        super.setValue(t);
    }

    @e0
    public final void call() {
        // Fires the event with null as the value, so observers must accept null.
        this.setValue(null);
    }
}
