/*
 * A mutable rectangle of integer left, top, right and bottom edges, all starting at zero.
 */
package app.sticker2;

public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds () {

    }
}
