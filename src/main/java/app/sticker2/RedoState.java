/*
 * Keeps one shared redo status made of a step number and an enabled flag.
 */
package app.sticker2;

import android.util.Log;

public class RedoState {
    public static RedoState instance;

    public int step;
    public boolean enabled;

    /**
     * Creates the shared instance on the first call with double-checked locking, then overwrites
     * both fields on every call. A null enabled throws NullPointerException when it is unboxed.
     */
    public static RedoState update(int step, Boolean enabled) {
        if (instance == null) {
            synchronized (RedoState.class) {
                if (instance == null)
                    instance = new RedoState();
            }
        }

        instance.enabled = enabled;
        instance.step = step;

        Log.d("redo", String.valueOf(instance.enabled) + " " + String.valueOf(instance.step) + " goal");
        return instance;
    }

}
