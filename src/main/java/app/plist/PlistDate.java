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
        // Writes Date.toString() text, which follows the JVM default time zone. A null value
        // throws NullPointerException.
        sb.append(getValue().toString());
        sb.append("</date>");
        sb.append('\n');
    }
}
