/*
 * Serializable picker settings shared through a static instance that exists from class load and
 * can be replaced with setInstance. It stores the display style, a duration in seconds and the
 * selected image paths. setSelectedImages also sets selectionChanged, which no code here resets.
 */
package model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerConfig implements Serializable {
    public static PickerConfig instance;
    public int duration;
    public PickerStyle style;
    public ArrayList<String> selectedImages;
    public boolean selectionChanged = false;

    static {
        instance = new PickerConfig();
    }

    public static void setInstance(PickerConfig instance) {
        PickerConfig.instance = instance;
    }

    public static PickerConfig getInstance() {
        return instance;
    }

    public void setSelectedImages(ArrayList<String> selectedImages) {
        this.selectedImages = selectedImages;
        this.selectionChanged = true;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public enum PickerStyle {
        BASIC,
        CLASSIC,
        FABLE,
        GLEE;

        PickerStyle() {
        }
    }

    public int getDurationMillis() {
        // A duration of 0, including the unset default, means 3000 ms; any other value is seconds
        // turned into milliseconds, so 5 gives 5000.
        if (duration == 0) {
            return 3000;
        } else {
            return duration * 1000;
        }
    }

    public PickerStyle getStyle() {
        return style;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        Log.d("KITE_TEST_DURATION", "" + duration);
    }

    public void setStyle(PickerStyle style) {
        this.style = style;
    }
}
