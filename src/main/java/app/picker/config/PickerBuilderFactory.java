/*
 * Creates image picker builders: createImagePicker allows multiple selection with the given
 * maxSelection and limit, while createSinglePicker turns multiple selection off and sets both to
 * 1.
 */
package app.picker.config;

import org.jetbrains.annotations.NotNull;

public final class PickerBuilderFactory {
      @NotNull
      public final ImagePickerBuilder createImagePicker(int maxSelection, int limit) {
            return new ImagePickerBuilder(true, maxSelection, limit);
      }

      @NotNull
      public final ImagePickerBuilder createSinglePicker() {
            return new ImagePickerBuilder(false, 1, 1);
      }
}
