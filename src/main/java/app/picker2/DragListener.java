package app.picker2;

/**
 * Both methods take the source position first, then the target position.
 */
public abstract interface DragListener {
   public abstract boolean canMoveItem(int fromPosition, int toPosition);

   public abstract void onItemMoved(int fromPosition, int toPosition);
}
