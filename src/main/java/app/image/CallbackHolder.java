/*
 * Holds one picker callback in a static field, reached through the single shared instance;
 * setCallback must run before getCallback, which throws while the field is still null.
 */
package app.image;

import com.lantanor.kgspicker.builder.PickerCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CallbackHolder {

    /**
     * Static, so every holder reads and writes this same value.
     */
    public static PickerCallback callback;
    @NotNull
    public final  PickerCallback getCallback() {
        PickerCallback callback = CallbackHolder.callback;
        Intrinsics.checkNotNull(callback);
        return callback;
    }

    public final void setCallback(@NotNull PickerCallback pickercallback) {
        Intrinsics.checkNotNullParameter(pickercallback, "pickercallback");
        callback = pickercallback;
    }

    @NotNull
    public final static CallbackHolder instance;

    static {
        instance = new CallbackHolder();
    }
}
