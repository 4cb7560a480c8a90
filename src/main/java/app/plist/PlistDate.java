/*
 * Holds a Date plist value, returns it through getDate and reports the Date type. writeXml writes
 * it as an indented <date> element using the formatter that PlistParser supplies.
 */
package app.plist;

import java.util.Date;

public class PlistDate extends PlistValue<Date> {
    public PlistDate(Date value) {
        super(value);
    }

    @Override
    public Date getDate() throws PlistException {
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.Date;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<date>");
        // Writes the ISO 8601 UTC form that PlistParser reads. A null value throws
        // NullPointerException.
        sb.append(PlistParser.dateFormat().format(getValue()));
        sb.append("</date>");
        sb.append('\n');
    }
}
