package app.picker.lib.camera.datamodel;

/**
 * The device's orientation while the camera is shown.
 */
public enum Orientation {
    PotraitUp
}
