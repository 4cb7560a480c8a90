/*
 * A checked exception thrown by the plist accessors, carrying only a reason message.
 */
package app.plist;

public class PlistException extends Exception {
    public PlistException(String reason) {
        super(reason);
    }
}
