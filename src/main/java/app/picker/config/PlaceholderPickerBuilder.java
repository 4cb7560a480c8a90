/*
 * A PickerBuilder subclass whose constructor only forwards the three values, so PickerBuilder
 * fills its defaults. Both launch and createFragment first check their parameters, so a null
 * argument throws from that check. A call with non-null arguments throws NotImplementedError, and
 * no picker is started or created.
 */
package app.picker.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lantanor.kgspicker.builder.PickerCallback;

import app.picker2.SelectionCallback;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderPickerBuilder extends PickerBuilder {
      public PlaceholderPickerBuilder(boolean allowMultiple, int maxSelection, int limit) {
            super(allowMultiple, maxSelection, limit);
      }

      @Override
      public void launch(@NotNull Activity activity, @NotNull PickerCallback callback) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
      }

      @Override
      @NotNull
      public Fragment createFragment(@NotNull SelectionCallback pickerCallback) {
            Intrinsics.checkNotNullParameter(pickerCallback, "pickerCallback");
            throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
      }
}
