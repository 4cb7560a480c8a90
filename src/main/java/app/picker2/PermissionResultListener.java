/*
 * Receives whether each of two permission requests was granted.
 */
package app.picker2;

/**
 * Reports the answers to the storage and the camera permission requests separately.
 */
public abstract interface PermissionResultListener {
   public abstract void onStoragePermissionResult(boolean granted);

   public abstract void onCameraPermissionResult(boolean granted);
}
