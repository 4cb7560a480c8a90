package app.picker.core.camera;

/**
 * The camera screen's flash setting. It starts at the default mode, off.
 */
public class FlashController {

    public enum FlashMode {
        FLASH_OFF, FLASH_AUTO, FLASH_ON, FLASH_TORCH
    }

    private FlashMode flashMode = getDefaultFlashMode();

    public FlashMode getDefaultFlashMode() {
        return FlashMode.FLASH_OFF;
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }
}
