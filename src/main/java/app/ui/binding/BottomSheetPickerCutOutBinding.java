/*
 * Binds a cut-out picker bottom sheet layout, exposing a drag handle view, the content layout and
 * a touch-intercepting picker container. bind looks up the handle and the container by id and
 * throws with the first missing id's name. It reuses the root itself as the content layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.TouchEventInterceptorLayout;

public final class BottomSheetPickerCutOutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dragView;

  /**
   * This is always the same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TouchEventInterceptorLayout pickerContainer;

  public BottomSheetPickerCutOutBinding(@NonNull ConstraintLayout rootView, @NonNull View dragView,
      @NonNull ConstraintLayout contentLayout, @NonNull TouchEventInterceptorLayout pickerContainer) {
    this.rootView = rootView;
    this.dragView = dragView;
    this.contentLayout = contentLayout;
    this.pickerContainer = pickerContainer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPickerCutOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPickerCutOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_picker_cut_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPickerCutOutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.drager;
      View dragView = rootView.findViewById(id);
      if (dragView == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the content layout is the root itself; a root
      // that is not a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is updated before this lookup, so a missing picker_container is the one named in the
      // error; a missing drager has already left the block.
      id = R.id.picker_container;
      TouchEventInterceptorLayout pickerContainer = rootView.findViewById(id);
      if (pickerContainer == null) {
        break missingId;
      }

      return new BottomSheetPickerCutOutBinding((ConstraintLayout) rootView, dragView,
          contentLayout, pickerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
