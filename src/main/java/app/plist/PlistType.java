/*
 * Names the eight plist node kinds that getType reports.
 */
package app.plist;

public enum PlistType {
    Array, Bool, Date, Dict, Int, Key, Real, String
}
