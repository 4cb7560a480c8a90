package app.image;

import com.lantanor.kgspicker.builder.PickerCallback;

import m.q2.t.i0;

import org.jetbrains.annotations.NotNull;

/**
 * callback is static, so instance and any other CallbackHolder share it, and setCallback replaces
 * it for all of them.
 */
public final class CallbackHolder {

    public static PickerCallback callback;
    @NotNull
    public final  PickerCallback getCallback() {
        PickerCallback callback = CallbackHolder.callback;
        i0.m(callback);
        return callback;
    }

    public final void setCallback(@NotNull PickerCallback pickercallback) {
        i0.p(pickercallback, "pickercallback");
        callback = pickercallback;
    }

    @NotNull
    public final static CallbackHolder instance;

    static {
        instance = new CallbackHolder();
    }
}
