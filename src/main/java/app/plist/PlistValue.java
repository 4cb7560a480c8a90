/*
 * The base of every plist node. It holds a final reference to its value, requires subclasses to
 * supply getType and writeXml, and provides indenting and an XML toString.
 */
package app.plist;

import java.util.Date;

/**
 * A value read from a plist. The typed getters throw unless the subclass holds that type.
 */
public abstract class PlistValue<T> {
    private final T value;

    public PlistValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public abstract PlistType getType();

    public abstract void writeXml(StringBuffer sb, int indent, int level);

    public void writeIndent(StringBuffer sb, int indent, int level) {
        // Writes indent × level spaces; for example, indent 2 at level 3 gives 6.
        for (int i = 0; i < indent * level; i++) {
            sb.append(' ');
        }
    }

    public boolean getBoolean() throws PlistException {
        throw new PlistException("not a boolean: " + getType());
    }

    public Date getDate() throws PlistException {
        throw new PlistException("not a date: " + getType());
    }

    public int getInt() throws PlistException {
        throw new PlistException("not an integer: " + getType());
    }

    public double getReal() throws PlistException {
        throw new PlistException("not a real: " + getType());
    }

    public String getString() throws PlistException {
        throw new PlistException("not a string: " + getType());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Renders the whole subtree with 2-space indenting, starting from level 0.
        writeXml(sb, 2, 0);
        return sb.toString();
    }
}
