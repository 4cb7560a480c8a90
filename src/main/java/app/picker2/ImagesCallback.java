/*
 * Callback that receives a non-null list of image path strings.
 */
package app.picker2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract interface ImagesCallback {
   public abstract void onImagesReady(@NotNull ArrayList<String> paths);
}
