/*
 * Callback pair for reporting a new width and height, and for a reset.
 */
package app.ui2;

public interface LayoutListener {
    void onSizeChanged(int width, int height);

    void reset();
}
