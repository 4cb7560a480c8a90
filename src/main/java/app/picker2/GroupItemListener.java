/*
 * Lets a grouped list ask whether an item is selected and report clicks on it.
 */
package app.picker2;

/**
 * Both methods take the tab's group position first, then the item's position in that group.
 */
public abstract interface GroupItemListener {
   public abstract boolean isItemSelected(int groupPosition, int itemPosition);

   public abstract void onItemClicked(int groupPosition, int itemPosition);
}
