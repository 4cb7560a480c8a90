/*
 * Holds picker-screen state: flash mode and camera facing as plain fields, with OFF and REAR as
 * defaults, plus one-shot SingleLiveEvent2 channels for picker info and bitmaps. Toggling works as
 * in CameraViewModel: cycleFlashMode steps OFF, AUTO, ON and back, and switchCamera swaps FRONT
 * and REAR. Because the two fields are not observable, callers read the getters after changing
 * them.
 */
package app.picker.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import app.image.Settings;

import com.lantanor.kgspicker.builder.PickerInfo;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PickerViewModel extends ViewModel {
    @NotNull
    public Settings.FlashMode flashMode = Settings.FlashMode.OFF;
    @NotNull
    public Settings.CameraFacing cameraFacing = Settings.CameraFacing.REAR;
    /**
     * Replaceable through setPickerInfoEvent, so observers must attach to the current instance to
     * receive events.
     */
    @NotNull
    public SingleLiveEvent2<PickerInfo> pickerInfoEvent = new SingleLiveEvent2<>();
    @NotNull
    public final SingleLiveEvent2<Bitmap> bitmapEvent = new SingleLiveEvent2<>();

    @NotNull
    public final Settings.CameraFacing getCameraFacing() {
        return this.cameraFacing;
    }

    @NotNull
    public final Settings.FlashMode getFlashMode() {
        return this.flashMode;
    }

    @NotNull
    public final SingleLiveEvent2<Bitmap> getBitmapEvent() {
        return this.bitmapEvent;
    }

    @NotNull
    public final SingleLiveEvent2<PickerInfo> getPickerInfoEvent() {
        return this.pickerInfoEvent;
    }

    public final void setCameraFacing(@NotNull Settings.CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public final void setFlashMode(@NotNull Settings.FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public final void setPickerInfoEvent(@NotNull SingleLiveEvent2<PickerInfo> pickerInfoEvent) {
        this.pickerInfoEvent = pickerInfoEvent;
    }

    /**
     * The cycle is OFF -> AUTO -> ON -> OFF. Adding a FlashMode constant needs a case here, or the
     * switch throws NoWhenBranchMatchedException.
     */
    public final void cycleFlashMode() {
        // A null flashMode throws NullPointerException at the switch rather than reaching default.
        Settings.FlashMode nextFlashMode = this.flashMode;
        switch (nextFlashMode) {
            case OFF:
                nextFlashMode = Settings.FlashMode.AUTO;
                break;
            case AUTO:
                nextFlashMode = Settings.FlashMode.ON;
                break;
            case ON:
                nextFlashMode = Settings.FlashMode.OFF;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.flashMode = nextFlashMode;
    }

    /**
     * Main-thread only. Each call, including one with null, marks a fresh event for a single
     * observer.
     */
    public final void postPickerInfo(@Nullable PickerInfo pickerInfo) {
        this.pickerInfoEvent.setValue(pickerInfo);
    }

    /**
     * Toggles between FRONT and REAR. Unknown values throw NoWhenBranchMatchedException.
     */
    public final void switchCamera() {
        // The local starts as the current facing and is overwritten with the opposite one before
        // it is stored back.
        Settings.CameraFacing currentFacing = this.cameraFacing;
        switch (currentFacing) {
            case FRONT:
                currentFacing = Settings.CameraFacing.REAR;
                break;
            case REAR:
                currentFacing = Settings.CameraFacing.FRONT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.cameraFacing = currentFacing;
    }


}
