/*
 * Holds constant switches for logging, analytics and ads, all false.
 */
package app.util;

public class DebugFlags {
	
	public static final boolean LOG_ENABLED       = false;
	public static final boolean ANALYTICS_ENABLED = false;
	public static final boolean ADS_ENABLED       = false;
}
