/*
 * Holds a Double plist value. getReal unboxes it, getType reports Real, and writeXml prints it
 * inside an indented <real> element.
 */
package app.plist;

public class PlistReal extends PlistValue<Double> {
    public PlistReal(Double val) {
        super(val);
    }

    @Override
    public double  getReal() throws PlistException {
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.Real;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<real>");
        // Uses Double's default string form, so ten billion is written as 1.0E10 and 3 as 3.0.
        sb.append(getValue());
        sb.append("</real>");
        sb.append('\n');
    }
}
