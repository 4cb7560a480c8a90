/*
 * Names the bundle keys for the picker format and PickerInfo. They match the literals written by
 * ImagePickerBuilder.launch.
 */
package app.picker.config;

import org.jetbrains.annotations.NotNull;

public final class PickerKeys {
      @NotNull
      public static final String PICKER_INFO_KEY = "picker_info";
      @NotNull
      public static final String FORMAT_KEY = "format";
}
