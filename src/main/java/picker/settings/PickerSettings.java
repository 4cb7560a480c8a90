package picker.settings;

import com.lantanor.kgspicker.ui.Picker2Activity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends Serializable, so implementations and every field they hold must be serializable as well.
 */
public interface PickerSettings extends Serializable {
    int getColumnCount();

    int getSpanCount();

    boolean isShowCamera();

    boolean isSelectionEnabled();

    boolean isAdsEnabled();

    boolean isCropEnabled();

    int getLayoutType();

    String getTitle();

    void onImagesSelected(ArrayList<String> paths, Picker2Activity activity);
}
