/*
 * An ordered list of plist values backed by an ArrayList, with a typed dict accessor and XML
 * output.
 */
package app.plist;

import java.util.ArrayList;
import java.util.List;

public class PlistArray extends PlistValue<List<PlistValue<?>>> {
    public PlistArray() {
        super(new ArrayList<>());
    }

    public int size() {
        return getValue().size();
    }

    public PlistValue<?> get(int index) {
        return getValue().get(index);
    }

    /**
     * Throws PlistException when the element isn't a dict. An index out of range throws
     * IndexOutOfBoundsException from the list instead.
     */
    public PlistDict getDict(int index) throws PlistException {
        PlistValue<?> value = get(index);
        if (!(value instanceof PlistDict)) {
            throw new PlistException("not a dict at " + index);
        }
        return (PlistDict) value;
    }

    @Override
    public PlistType getType() {
        return PlistType.Array;
    }

    @Override
    public void writeXml(final StringBuffer sb, final int indent, final int level) {
        writeIndent(sb, indent, level);
        sb.append("<array>\n");
        for (PlistValue<?> value : getValue()) {
            value.writeXml(sb, indent, level + 1);
        }
        writeIndent(sb, indent, level);
        sb.append("</array>\n");
    }
}
