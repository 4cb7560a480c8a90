/*
 * An event object holding one position in a public, mutable field.
 */
package kgs.com.promobannerlibrary;

/**
 * A banner item event with its position.
 */
public class BannerItemEvent {

    public int position;

    public BannerItemEvent(int position) {
        this.position = position;
    }
}
