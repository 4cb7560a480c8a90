/*
 * A plist dictionary backed by a LinkedHashMap, so keys keep the order they were parsed in, and
 * writeXml emits them in that order.
 */
package app.plist;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlistDict extends PlistValue<Map<String, PlistValue<?>>> {
    public PlistDict() {
        super(new LinkedHashMap<>());
    }

    /**
     * Throws for a missing key instead of returning null, so typed getters chained on it never see
     * null.
     */
    public PlistValue<?> get(String key) throws PlistException {
        PlistValue<?> value = getValue().get(key);
        if (value == null) {
            throw new PlistException("no key " + key);
        }
        return value;
    }

    public PlistArray getArray(String key) throws PlistException {
        PlistValue<?> value = get(key);
        if (!(value instanceof PlistArray)) {
            throw new PlistException("not an array: " + key);
        }
        return (PlistArray) value;
    }

    /**
     * Throws PlistException, from get when the key is missing or from getString when the value
     * holds no string.
     */
    public String getString(String key) throws PlistException {
        return get(key).getString();
    }

    @Override
    public PlistType getType() {
        return PlistType.Dict;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<dict>\n");
        for (Map.Entry<String, PlistValue<?>> entry : getValue().entrySet()) {
            writeIndent(sb, indent, level + 1);
            // htmlEncode escapes characters such as < and & so that a key can't break the XML.
            // Each value is written at the same level as its key.
            sb.append("<key>").append(android.text.TextUtils.htmlEncode(entry.getKey())).append("</key>\n");
            entry.getValue().writeXml(sb, indent, level + 1);
        }
        writeIndent(sb, indent, level);
        sb.append("</dict>\n");
    }
}
