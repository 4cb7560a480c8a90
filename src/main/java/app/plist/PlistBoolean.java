/*
 * Holds a Boolean plist value. getBoolean returns it, getType reports Bool, and writeXml writes an
 * indented, self-closing <true /> or <false /> element followed by a newline.
 */
package app.plist;

public class PlistBoolean extends PlistValue<Boolean> {
    public PlistBoolean(Boolean value) {
        super(value);
    }

    @Override
    public boolean getBoolean() throws PlistException {
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.Bool;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        // Unboxing a null value here throws NullPointerException.
        sb.append(getValue() ? "<true />" : "<false />");
        sb.append('\n');
    }
}
