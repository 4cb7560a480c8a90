/*
 * Serializable contract for picker options: selection count limits, feature switches, the starting
 * tab and the media type. It also declares onImagesPicked, which receives the chosen paths along
 * with the Picker2Activity.
 */
package picker.settings;

import com.lantanor.kgspicker.ui.Picker2Activity;

import java.io.Serializable;
import java.util.ArrayList;

public interface PickerSettings extends Serializable {
    int getMinSelectionCount();

    int getMaxSelectionCount();

    boolean isCameraEnabled();

    boolean isMultipleSelectionEnabled();

    boolean isAdEnabled();

    boolean isCropEnabled();

    int getInitialTabIndex();

    String getMediaType();

    void onImagesPicked(ArrayList<String> paths, Picker2Activity activity);
}
