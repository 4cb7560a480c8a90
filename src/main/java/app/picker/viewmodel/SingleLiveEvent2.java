/*
 * MutableLiveData that delivers each set value at most once. setValue raises the shared pending
 * flag, and every observer added through observe is wrapped so it forwards a value only if it
 * atomically clears that flag. With several observers, only the first one notified receives the
 * value. If a value is set while no observer is active, the flag stays set, so the first observer
 * to become active gets the stored value once.
 */
package app.picker.viewmodel;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleLiveEvent2<T> extends MutableLiveData<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);
    @NotNull

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "SingleLiveEvent";

    /**
     * Static accessor through which the anonymous wrapper observer reaches the pending flag of its
     * enclosing instance.
     */
    public static final AtomicBoolean getPending(SingleLiveEvent2 singleLiveEvent2) {
        return singleLiveEvent2.pending;
    }

    /**
     * Holds no state or members beyond its constructors.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @MainThread
    public void setValue(@Nullable T t) {
        this.pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public final void call() {
        // Emits an event with no payload. Observers receive null.
        setValue(null);
    }

    @Override // MutableLiveData
    @MainThread
    public void observe(@NotNull LifecycleOwner owner, @NotNull final Observer<? super T> observer) {
        // The result is discarded and does not affect registration.
        hasActiveObservers();

        super.observe(owner, new Observer<T>() {
            @Override // Observer
            public final void onChanged(T t) {
                // Forward a value only once, to the first observer that sees it
                if (SingleLiveEvent2.getPending(SingleLiveEvent2.this).compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }
}
