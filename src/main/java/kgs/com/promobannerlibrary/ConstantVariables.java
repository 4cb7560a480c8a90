/*
 * Static, mutable flags; until they are set, users count as unpaid and native ads as allowed.
 */
package kgs.com.promobannerlibrary;

/**
 * Process-wide flags of the banner, set from BannerFragment's arguments.
 */
public class ConstantVariables {

    public static boolean isPurchasedUser = false;
    public static boolean shouldShowNativeAdRemoteConfig = true;
}
