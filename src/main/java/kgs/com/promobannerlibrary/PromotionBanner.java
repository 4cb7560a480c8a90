/*
 * Holds one promotion's fields as loaded; every field is read through a getter, and only the
 * action type can be changed afterwards.
 */
package kgs.com.promobannerlibrary;

/**
 * One promotion of the banner, as stored under Promotion/Promotions and in the BANNER_PREF cache.
 * Action type 1 launches the app (or opens the action link when it is this app), 2 opens its
 * store page, 6 opens the app store link, and 101 marks a native-ad row.
 */
public class PromotionBanner {

    private int actionType;
    private String packageName;
    private String actionLink;
    private String appStoreLink;
    private String title;
    /**
     * Colours are kept as the strings that were stored; nothing here parses them.
     */
    private String titleColor;
    private String subtitle;
    private String actionTitle;
    private String actionTitleColor;
    private String actionBgColor;
    private String bgContentLink;

    public int getActionType() {
        return actionType;
    }

    /**
     * This is the only setter, so a loaded row can be given another action type, such as 101.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActionLink() {
        return actionLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionTitleColor() {
        return actionTitleColor;
    }

    public String getActionBgColor() {
        return actionBgColor;
    }

    public String getBgContentLink() {
        return bgContentLink;
    }
}
