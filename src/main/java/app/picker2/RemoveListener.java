/*
 * Callback for a picked item's remove button, given that item.
 */
package app.picker2;

import org.jetbrains.annotations.NotNull;

public abstract interface RemoveListener {
   public abstract void onRemoveClicked(@NotNull PickerItem item);
}
