/*
 * Lists the five options of the Edit tab in the order they are shown, each with an id, a type and
 * its idle and selected icons. The three seek-bar options share type 3 and are told apart by id,
 * while types 1 and 2 use the same drawable for both icons, so they look no different when
 * selected.
 */
package app.sticker2;

import com.cyvolix.belbenor.R;

import java.util.ArrayList;

/**
 * An option of the Edit tab: 1 opens the filters for the selected layer, 2 saves it as a sticker,
 * 3, 4 and 5 show the seek bar for its brightness, contrast and opacity. The list's positions are
 * the options' ids less one.
 */
public class EditEvent {
    public int id;
    public int type;
    public int icon;
    public int selectedIcon;

    public EditEvent(int id, int type, int icon, int selectedIcon) {
        this.id = id;
        this.type = type;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    /**
     * Builds a new list on every call, so callers may change theirs freely. Ids run 1 to 5 in
     * insertion order, which keeps position = id - 1; for example, id 4 (contrast) sits at index
     * 3.
     */
    public static ArrayList<EditEvent> getAll() {
        ArrayList<EditEvent> events = new ArrayList<>();
        events.add(new EditEvent(1, 1, R.drawable.edit_filter, R.drawable.edit_filter));
        events.add(new EditEvent(2, 2, R.drawable.edit_save_sticker, R.drawable.edit_save_sticker));
        events.add(new EditEvent(3, 3, R.drawable.edit_brightness, R.drawable.edit_brightness_active));
        events.add(new EditEvent(4, 3, R.drawable.edit_contrast, R.drawable.edit_contrast_active));
        events.add(new EditEvent(5, 3, R.drawable.edit_opacity, R.drawable.edit_opacity_active));
        return events;
    }
}
