/*
 * Binds one font-picker list item: a RelativeLayout root holding a single TextView found by the id
 * font_picker_view. inflate produces the root, and bind checks that the TextView exists before
 * building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class FontPickerItemListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView fontPickerView;

  public FontPickerItemListBinding(@NonNull RelativeLayout rootView, @NonNull TextView fontPickerView) {
    this.rootView = rootView;
    this.fontPickerView = fontPickerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontPickerItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontPickerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the inflated row, not the parent, reaches
    // bind; true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.font_picker_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontPickerItemListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // There is only one lookup, so any failure here reports font_picker_view, and the code after
    // the block is reached only through this break.
    missingId: {
      id = R.id.font_picker_view;
      TextView fontPickerView = rootView.findViewById(id);
      if (fontPickerView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new FontPickerItemListBinding((RelativeLayout) rootView, fontPickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
