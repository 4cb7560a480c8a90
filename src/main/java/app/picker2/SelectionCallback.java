package app.picker2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Paths arrive as a non-null list; onSelectionAction also passes a ToggleListener.
 */
public abstract interface SelectionCallback {
   public abstract void onImagesSelected(@NotNull ArrayList<String> paths);

   public abstract void onSelectionAction(int position, @NotNull ToggleListener listener);
}
