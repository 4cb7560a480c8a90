/*
 * Immutable pair of integer width and height. The constructor takes width first, then height, with
 * no range checks.
 */
package model;

public final class ImageSize {
   public final int height;
   public final int width;

   public ImageSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }
}
