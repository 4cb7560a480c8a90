/*
 * Holds an app's label and icon; packageName is not set by the constructor.
 */
package app.belbenor;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label;
    public String packageName;
    public Drawable icon;


    public AppInfo(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }


}
