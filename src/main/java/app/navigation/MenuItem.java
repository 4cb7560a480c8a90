/*
 * An immutable value for a drawer row. The resource annotations let lint check the icon and title
 * ids, while id is a plain int.
 */
package app.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of the drawer menu: its id, icon and title.
 */
public class MenuItem {

    public final int id;
    public final int iconResId;
    public final int titleResId;

    public MenuItem(int id, @DrawableRes int iconResId, @StringRes int titleResId) {
        this.id = id;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
