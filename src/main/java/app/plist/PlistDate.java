package app.plist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        sb.append(format.format(getValue()));
        sb.append("</date>");
        sb.append('\n');
    }
}
