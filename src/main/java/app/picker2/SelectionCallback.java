package app.picker2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Paths arrive as a non-null list; onPermissionRequest also passes a PermissionResultListener.
 */
public abstract interface SelectionCallback {
   public abstract void onImagesSelected(@NotNull ArrayList<String> paths);

   public abstract void onPermissionRequest(int requestCode, @NotNull PermissionResultListener listener);
}
