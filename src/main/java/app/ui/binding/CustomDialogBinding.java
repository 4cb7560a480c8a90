/*
 * Binds a small dialog layout with cancel, JPG and PNG text options and a container row with the
 * id layoutforjpg. bind finds the four views by id and throws a NullPointerException naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutForJpg;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView jpgText;

  @NonNull
  public final TextView pngText;

  /**
   * The constructor stores its arguments without checks; only bind tests each one for null first.
   */
  public CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutForJpg,
      @NonNull TextView cancelText, @NonNull TextView jpgText, @NonNull TextView pngText) {
    this.rootView = rootView;
    this.layoutForJpg = layoutForJpg;
    this.cancelText = cancelText;
    this.jpgText = jpgText;
    this.pngText = pngText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, so bind still
    // receives the inflated root.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.layoutforjpg;
      LinearLayout layoutForJpg = rootView.findViewById(id);
      if (layoutForJpg == null) {
        break missingId;
      }

      // tvCancel is searched across the whole subtree, so it can sit inside layoutforjpg or
      // outside it; only the id matters.
      id = R.id.tvCancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tvJpg;
      TextView jpgText = rootView.findViewById(id);
      if (jpgText == null) {
        break missingId;
      }

      id = R.id.tvPng;
      TextView pngText = rootView.findViewById(id);
      if (pngText == null) {
        break missingId;
      }

      // Every lookup above has passed, so all four fields are non-null; the root must be a
      // LinearLayout or the cast throws.
      return new CustomDialogBinding((LinearLayout) rootView, layoutForJpg, cancelText, jpgText,
          pngText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
