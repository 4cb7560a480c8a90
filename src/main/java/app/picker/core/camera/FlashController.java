/*
 * Holds one FlashMode, which cycleFlashMode advances in place and getFlashMode reads.
 */
package app.picker.core.camera;

/**
 * The camera screen's flash setting. It starts at the default mode, off, and each press of the
 * flash button moves it on: off, auto, on, off.
 */
public class FlashController {

    public enum FlashMode {
        FLASH_OFF, FLASH_AUTO, FLASH_ON, FLASH_TORCH
    }

    /**
     * The initializer calls getDefaultFlashMode, so a subclass override chooses the starting mode.
     * That override runs before the subclass's own fields are set.
     */
    private FlashMode flashMode = getDefaultFlashMode();

    public FlashMode getDefaultFlashMode() {
        return FlashMode.FLASH_OFF;
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    public void cycleFlashMode() {
        // Any mode other than off or auto goes to off.
        flashMode = flashMode == FlashMode.FLASH_OFF ? FlashMode.FLASH_AUTO
                : flashMode == FlashMode.FLASH_AUTO ? FlashMode.FLASH_ON : FlashMode.FLASH_OFF;
    }
}
