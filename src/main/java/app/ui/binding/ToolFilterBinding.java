/*
 * Binds the fragment_tool_filter layout: a RelativeLayout under filter_back_button, two
 * RecyclerViews under rv_filter_category and rv_filter_data, and a Guideline, all beneath a
 * ConstraintLayout root. Both inflate methods end in bind, which searches for the four IDs in
 * declaration order. It creates the binding only once every ID is found; otherwise it throws with
 * the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout filterBackButton;

  @NonNull
  public final RecyclerView rvFilterCategory;

  @NonNull
  public final RecyclerView rvFilterData;

  @NonNull
  public final Guideline titleGuideline;

  public ToolFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout filterBackButton, @NonNull RecyclerView rvFilterCategory,
      @NonNull RecyclerView rvFilterData, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.filterBackButton = filterBackButton;
    this.rvFilterCategory = rvFilterCategory;
    this.rvFilterData = rvFilterData;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true, so bind always receives
    // the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_tool_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_back_button;
      RelativeLayout filterBackButton = rootView.findViewById(id);
      if (filterBackButton == null) {
        break missingId;
      }

      id = R.id.rv_filter_category;
      RecyclerView rvFilterCategory = rootView.findViewById(id);
      if (rvFilterCategory == null) {
        break missingId;
      }

      id = R.id.rv_filter_data;
      RecyclerView rvFilterData = rootView.findViewById(id);
      if (rvFilterData == null) {
        break missingId;
      }

      // title_guideline is also bound by the edit and background tool layouts. Here it is searched
      // for only within this root.
      id = R.id.title_guideline;
      Guideline titleGuideline = rootView.findViewById(id);
      if (titleGuideline == null) {
        break missingId;
      }

      return new ToolFilterBinding((ConstraintLayout) rootView, filterBackButton, rvFilterCategory,
          rvFilterData, titleGuideline);
    }
    // Example: a tree that has filter_back_button and rv_filter_category but lacks rv_filter_data
    // leaves id at R.id.rv_filter_data, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
