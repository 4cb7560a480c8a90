/*
 * Holds a key name as a String, returned by getString and reported as PlistType.Key. Any XML for
 * it has to come from whatever code holds the key.
 */
package app.plist;

public class PlistKey extends PlistValue<String> {
    public PlistKey(String key) {
        super(key);
    }

    @Override
    public String getString() throws PlistException {
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.Key;
    }

    /**
     * A key writes no XML of its own.
     */
    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
    }
}
