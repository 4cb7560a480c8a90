package app.picker2;

/**
 * Reports visibility and enabled state separately, each with its new value.
 */
public abstract interface ToggleListener {
   public abstract void onVisibilityChanged(boolean visible);

   public abstract void onEnabledChanged(boolean enabled);
}
