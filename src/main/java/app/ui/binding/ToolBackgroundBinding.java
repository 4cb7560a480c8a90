/*
 * Binds the fragment_tool_background layout: a RecyclerView under rv_background_category, another
 * under rv_background_data and a Guideline, all inside a ConstraintLayout root. bind resolves the
 * three IDs one by one and reuses a single id variable, so a failed lookup leaves that ID behind
 * for the error message. Only after all three are found does it build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolBackgroundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvBackgroundCategory;

  @NonNull
  public final RecyclerView rvBackgroundData;

  @NonNull
  public final Guideline titleGuideline;

  public ToolBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvBackgroundCategory, @NonNull RecyclerView rvBackgroundData,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.rvBackgroundCategory = rvBackgroundCategory;
    this.rvBackgroundData = rvBackgroundData;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's own layout_ attributes. Callers that need
    // them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tool_background, parent, false);
    // The returned root is always the layout's own root view, never parent, whichever way
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBackgroundBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_background_category;
      RecyclerView rvBackgroundCategory = rootView.findViewById(id);
      if (rvBackgroundCategory == null) {
        break missingId;
      }

      id = R.id.rv_background_data;
      RecyclerView rvBackgroundData = rootView.findViewById(id);
      if (rvBackgroundData == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = rootView.findViewById(id);
      if (titleGuideline == null) {
        break missingId;
      }

      return new ToolBackgroundBinding((ConstraintLayout) rootView, rvBackgroundCategory,
          rvBackgroundData, titleGuideline);
    }
    // getResourceName turns the numeric ID into its resource name for the message. Since the
    // lookups stop at the first miss, a tree lacking both lists names only rv_background_category.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
