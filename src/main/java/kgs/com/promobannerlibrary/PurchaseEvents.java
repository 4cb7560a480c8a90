package kgs.com.promobannerlibrary;

/**
 * Posted on EventBus when the user has bought the app; BannerFragment then marks the user paid.
 */
public class PurchaseEvents {
}
