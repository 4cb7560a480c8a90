package app.picker.viewmodel;

import b.b.e0;
import b.u.c0;
import b.u.d0;
import b.u.u;

import java.util.concurrent.atomic.AtomicBoolean;

import m.q2.t.v;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each value set here is handed to at most one wrapped observer, through the pending flag.
 */
public final class SingleLiveEvent2<T> extends c0<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);
    @NotNull

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "SingleLiveEvent";

    public static final AtomicBoolean getPending(SingleLiveEvent2 singleLiveEvent2) {
        return singleLiveEvent2.pending;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(v marker) {
            this();
        }
    }

    @e0
    public void setValue(@Nullable T t) {
        // The flag is armed before the value is stored, so any delivery of this value finds it
        // set.
        this.pending.set(true);
        super.setValue(t);
    }

    @e0
    public final void call() {
        // Sends null as a bare signal, and observers receive null.
        setValue(null);
    }

    @Override // b.u.c0
    @e0
    public void observe(@NotNull u owner, @NotNull final d0<? super T> observer) {
        hasActiveObservers();

        // The caller's observer is wrapped, so the flag gates every value delivered to it.
        super.observe(owner, new d0<T>() {
            @Override // b.u.d0
            public final void onChanged(T t) {
                // Forward a value only once, to the first observer that sees it
                if (SingleLiveEvent2.getPending(SingleLiveEvent2.this).compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }
}
