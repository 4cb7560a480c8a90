/*
 * Binds the layout_tool_filter_category layout: a ConstraintLayout root with one text view. bind
 * looks that view up under background_category, the same ID name the background category layout
 * uses. It stores the root twice, as rootView and as container.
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

public final class ToolFilterCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView backgroundCategory;

  @NonNull
  public final ConstraintLayout container;

  public ToolFilterCategoryBinding(@NonNull ConstraintLayout rootView,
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
  public static ToolFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only lends layout params during inflation. The root joins parent only
    // through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tool_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFilterCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.background_category;
      TextView backgroundCategory = rootView.findViewById(id);
      if (backgroundCategory == null) {
        break missingId;
      }

      // A root of any other class throws ClassCastException here, not the NullPointerException
      // used for missing views.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ToolFilterCategoryBinding((ConstraintLayout) rootView, backgroundCategory,
          container);
    }
    // The message joins the fixed text with the full resource name that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
