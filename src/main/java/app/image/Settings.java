/*
 * Enum options for camera flash mode and which camera faces.
 */
package app.image;

public final class Settings {

   public enum FlashMode {
       ON, OFF, AUTO
   }

   public enum CameraFacing {
      FRONT, REAR
   }
}
