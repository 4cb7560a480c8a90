package app.picker2;

/**
 * Position callbacks; isItemSelected must also return a boolean result.
 */
public abstract interface PositionListener {
   public abstract void onItemSelected(int position);

   public abstract boolean isItemSelected(int position);
}
