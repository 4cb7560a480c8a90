/*
 * Holds one PickerViewModel, created along with the eager INSTANCE and never replaced, so every
 * caller of getCameraState gets the same object.
 */
package app.media;

import app.picker.viewmodel.PickerViewModel;

/**
 * Hands the camera screen the flash and facing choices, one set for the whole app, so that they
 * are kept from one opening of the camera to the next.
 */
public final class CameraStateFactory {
    public static final CameraStateFactory INSTANCE = new CameraStateFactory();

    private final PickerViewModel cameraState = new PickerViewModel();

    public PickerViewModel getCameraState() {
        return cameraState;
    }
}
