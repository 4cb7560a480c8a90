/*
 * A lazily created shared holder for the current view adjustment. It starts as a pair with no view
 * and no adjustment.
 */
package app.sticker2;

public class SelectedAdjustment {
    public static SelectedAdjustment instance;
    public ViewAdjustment current = new ViewAdjustment(null, null);

    public static SelectedAdjustment getInstance() {
        if (instance == null) {
            synchronized (SelectedAdjustment.class) {
                if (instance == null)
                    instance = new SelectedAdjustment();
            }
        }
        return instance;
    }
}
