/*
 * Binds one color-picker list item, exposing the root, a plain View for the color itself and an
 * inner RelativeLayout. bind looks both children up by id and throws, naming the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ColorPickerItemListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any widget class under color_picker_view without a cast
   * failure.
   */
  @NonNull
  public final View colorPickerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  public ColorPickerItemListBinding(@NonNull RelativeLayout rootView, @NonNull View colorPickerView,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.color_picker_view;
      View colorPickerView = rootView.findViewById(id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      // findViewById also checks the view it is called on, so this is a different view from
      // rootView unless the root itself carries relative_layout.
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Each call returns a new binding, so calling bind twice on one root gives two bindings over
      // the same views.
      return new ColorPickerItemListBinding((RelativeLayout) rootView, colorPickerView,
          relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
