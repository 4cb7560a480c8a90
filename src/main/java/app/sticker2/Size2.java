/*
 * A mutable pair of integer width and height, set at construction.
 */
package app.sticker2;

public class Size2 {
    public int width;
    public int height;
    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
