/*
 * Holds camera-screen state for the UI. Facing and flash mode are plain fields with REAR and OFF
 * as defaults, changed by switchCamera, cycleFlashMode or the setters. Because these fields are
 * not LiveData, nothing is notified, and the UI must read the getters after a change. Bitmaps,
 * paths, picker info, permission results and permission requests travel as SingleLiveEvent2
 * events, each delivered once to a single observer. imageList and selectedImages are ordinary
 * MutableLiveData that replay their latest list to new observers.
 */
package app.picker.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.image.Settings;

import com.lantanor.kgspicker.builder.PickerInfo;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraViewModel extends ViewModel {
    @NotNull
    public Settings.CameraFacing cameraFacing = Settings.CameraFacing.REAR;

    @NotNull
    public final SingleLiveEvent2<Boolean> storagePermissionResult = new SingleLiveEvent2<>();

    @NotNull
    public final SingleLiveEvent2<Boolean> cameraPermissionResult = new SingleLiveEvent2<>();

    @NotNull
    public Settings.FlashMode flashMode = Settings.FlashMode.OFF;
    @NotNull
    public final SingleLiveEvent2<Bitmap> bitmapEvent = new SingleLiveEvent2<>();
    /**
     * pathEvent and pickerInfoEvent are non-final and can be swapped through setters. Observers
     * attached to a replaced instance no longer see values posted to the new one.
     */
    @NotNull
    public SingleLiveEvent2<String> pathEvent = new SingleLiveEvent2<>();
    @NotNull
    public SingleLiveEvent2<PickerInfo> pickerInfoEvent = new SingleLiveEvent2<>();
    /**
     * This starts with no value until someone sets a list. After that, a newly attached observer
     * receives the last list set.
     */
    @NotNull
    public final MutableLiveData<ArrayList<String>> imageList = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ArrayList<String>> selectedImages = new MutableLiveData<>();
    @NotNull
    public final SingleLiveEvent2<Integer> permissionRequest = new SingleLiveEvent2<>();

    @NotNull
    public final SingleLiveEvent2<Integer> getPermissionRequest() {
        return this.permissionRequest;
    }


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
    public final SingleLiveEvent2<String> getPathEvent() {
        return this.pathEvent;
    }

    @NotNull
    public final SingleLiveEvent2<PickerInfo> getPickerInfoEvent() {
        return this.pickerInfoEvent;
    }

    @NotNull
    public final MutableLiveData<ArrayList<String>> getImageList() {
        return this.imageList;
    }

    @NotNull
    public final MutableLiveData<ArrayList<String>> getSelectedImages() {
        return this.selectedImages;
    }

    @NotNull
    public final SingleLiveEvent2<Boolean> getCameraPermissionResult() {
        return this.cameraPermissionResult;
    }

    @NotNull
    public final SingleLiveEvent2<Boolean> getStoragePermissionResult() {
        return this.storagePermissionResult;
    }

    /**
     * Direct assignment skips the toggle order enforced by switchCamera.
     */
    public final void setCameraFacing(@NotNull Settings.CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public final void setFlashMode(@NotNull Settings.FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public final void setPathEvent(@NotNull SingleLiveEvent2<String> pathEvent) {
        this.pathEvent = pathEvent;
    }

    public final void setPickerInfoEvent(@NotNull SingleLiveEvent2<PickerInfo> pickerInfoEvent) {
        this.pickerInfoEvent = pickerInfoEvent;
    }

    /**
     * The cycle is OFF -> AUTO -> ON -> OFF. A FlashMode constant without a case here reaches
     * default and throws NoWhenBranchMatchedException.
     */
    public final void cycleFlashMode() {
        // A null flashMode throws NullPointerException at the switch before default is reached.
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

    public final void postPickerInfo(@Nullable PickerInfo pickerInfo) {
        this.pickerInfoEvent.setValue(pickerInfo);
    }

    /**
     * Toggles between FRONT and REAR. Any other facing value throws NoWhenBranchMatchedException.
     */
    public final void switchCamera() {
        // For example, FRONT becomes REAR and REAR becomes FRONT. A null cameraFacing throws
        // NullPointerException at the switch.
        Settings.CameraFacing nextFacing = this.cameraFacing;
        switch (nextFacing) {
            case FRONT:
                nextFacing = Settings.CameraFacing.REAR;
                break;
            case REAR:
                nextFacing = Settings.CameraFacing.FRONT;
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }
        this.cameraFacing = nextFacing;
    }
}
