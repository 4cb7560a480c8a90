/*
 * Parses a plist XML stream with Android's pull parser. parse skips to the first start tag and
 * steps past a plist wrapper. readValue then recurses over dict and array children, mapping each
 * element to a PlistValue subclass. Every failure, from malformed XML to a bad number, comes out
 * as PlistException.
 */
package app.plist;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads an XML property list into PlistValue objects: the root element's value is returned.
 */
public class PlistParser {

    public static PlistValue<?> parse(InputStream in) throws PlistException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            while (parser.next() != XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new PlistException("empty plist");
                }
            }
            if ("plist".equals(parser.getName())) {
                // An empty <plist/> makes nextTag land on its end tag, which readValue rejects as
                // unknown element plist.
                parser.nextTag();
            }
            return readValue(parser);
        } catch (PlistException e) {
            // Rethrown unchanged so that the catch below doesn't wrap its message a second time.
            throw e;
        } catch (Exception e) {
            throw new PlistException(e.toString());
        }
    }

    /** Reads the element the parser stands on, leaving it on that element's end tag. */
    private static PlistValue<?> readValue(XmlPullParser parser) throws Exception {
        String tag = parser.getName();
        switch (tag) {
            case "dict": {
                PlistDict dict = new PlistDict();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    // nextText reads the key's text and leaves the parser on its end tag. nextTag
                    // then moves to the value's start tag.
                    PlistKey key = new PlistKey(parser.nextText());
                    parser.nextTag();
                    // A repeated key replaces the earlier value but keeps the first key's position
                    // in the map.
                    dict.getValue().put(key.getString(), readValue(parser));
                }
                return dict;
            }
            case "array": {
                PlistArray array = new PlistArray();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    array.getValue().add(readValue(parser));
                }
                return array;
            }
            case "true":
            case "false":
                // An empty <true/> still produces both a start and an end event, so this steps
                // onto the end tag.
                parser.nextTag();
                return new PlistBoolean(tag.equals("true"));
            case "string":
                return new PlistString(parser.nextText());
            case "integer":
                // A value outside the int range, such as 3000000000, makes parseInt throw, and
                // parse turns that into PlistException.
                return new PlistInteger(Integer.parseInt(parser.nextText().trim()));
            case "real":
                return new PlistReal(Double.parseDouble(parser.nextText().trim()));
            case "date":
                return new PlistDate(parseDate(parser.nextText().trim()));
            default:
                throw new PlistException("unknown element " + tag);
        }
    }

    private static java.util.Date parseDate(String text) throws ParseException {
        return dateFormat().parse(text);
    }

    /** The ISO 8601 UTC form of a plist date, which PlistDate writes. */
    static SimpleDateFormat dateFormat() {
        // A new format is built on every call, so no two callers ever share a SimpleDateFormat,
        // whose parse state is mutable.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
