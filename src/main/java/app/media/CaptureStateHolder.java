/*
 * Exposes one process-wide CaptureState through a static field, so every caller shares the same
 * mutable capture state.
 */
package app.media;

import org.jetbrains.annotations.NotNull;

public final class CaptureStateHolder {
    @NotNull
    public static final CaptureState captureState = new CaptureState();
    @NotNull
    public static final CaptureStateHolder INSTANCE = new CaptureStateHolder();

    @NotNull
    public final CaptureState getCaptureState() {
        return captureState;
    }
}
