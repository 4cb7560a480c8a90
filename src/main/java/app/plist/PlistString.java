package app.plist;

public class PlistString extends PlistValue<String> {
    public PlistString(String val) {
        super(val);
    }

    @Override
    public String getString() throws PlistException {
        return getValue();
    }

    @Override
    public PlistType getType() {
        return PlistType.String;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<string>");
        // The text is appended unescaped, so "<" or "&" reaches the XML unchanged. A null value
        // prints as "null".
        sb.append(getValue());
        sb.append("</string>");
        sb.append('\n');
    }
}
