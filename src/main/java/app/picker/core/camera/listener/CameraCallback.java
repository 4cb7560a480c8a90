/*
 * Lets the preview renderer signal that it is ready and hand back a frame as raw pixel bytes.
 */
package app.picker.core.camera.listener;

/**
 * What the preview renderer tells its camera screen.
 */
public interface CameraCallback {

    void onCameraReady();

    /**
     * data holds height x width ARGB_8888 pixels read back from the preview.
     */
    void onSaveImage(byte[] data, int height, int width);
}
