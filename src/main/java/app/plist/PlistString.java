/*
 * Holds a String plist value, returns it through getString and reports the String type. writeXml
 * escapes the text and writes it inside an indented <string> element on its own line.
 */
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
        // "<", ">", "&" and quotes are written as XML entities. A null value prints as "null".
        sb.append(android.text.TextUtils.htmlEncode(String.valueOf(getValue())));
        sb.append("</string>");
        sb.append('\n');
    }
}
