/*
 * Immutable holder of one image path. The constructor rejects null, so getPath never returns null.
 */
package model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageEntry {
   @NotNull
   public final String path;

   public ImageEntry(@NotNull String path) {
      Intrinsics.checkNotNullParameter(path, "path");
      this.path = path;
   }

   @NotNull
   public final String getPath() {
      return this.path;
   }
}
