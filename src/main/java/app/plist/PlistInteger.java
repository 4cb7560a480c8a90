/*
 * Holds an Integer plist value. getInt unboxes it, getType reports Int, and writeXml prints the
 * decimal number inside an indented <integer> element on its own line.
 */
package app.plist;

public class PlistInteger extends PlistValue<Integer> {
    public PlistInteger(Integer val) {
        super(val);
    }

    @Override
    public int getInt() throws PlistException {
        // Unboxing a null value here throws NullPointerException.
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.Int;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<integer>");
        sb.append(getValue());
        sb.append("</integer>");
        sb.append('\n');
    }
}
