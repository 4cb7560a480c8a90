/*
 * Holds the two argument key strings as shared constants.
 */
package app.picker2;

public final class BundleKeys {
   public static final String PARAM1_KEY = "param1";
   public static final String PARAM2_KEY = "param2";
}
