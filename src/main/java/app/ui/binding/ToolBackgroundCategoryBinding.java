/*
 * Binds the layout_tool_background_category layout: a ConstraintLayout root holding one text view
 * under background_category. Both inflate paths end in bind, which needs only that one child and
 * reuses the root itself as the container field. A missing child makes bind throw with the ID's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolBackgroundCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView backgroundCategory;

  /**
   * Not a separate child: bind fills it with the root, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  public ToolBackgroundCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backgroundCategory, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.backgroundCategory = backgroundCategory;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBackgroundCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBackgroundCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false means the inflater never attaches. When attachToParent is true, a null
    // parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_tool_background_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBackgroundCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.background_category;
      TextView backgroundCategory = rootView.findViewById(id);
      if (backgroundCategory == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container cast just before has already checked the root type, so this second cast of
      // the same object cannot fail.
      return new ToolBackgroundCategoryBinding((ConstraintLayout) rootView, backgroundCategory,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
