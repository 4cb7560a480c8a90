/*
 * Binds the fragment_tool_edit layout: a RecyclerView, a SeekBar, a LinearLayout and a Guideline
 * under a ConstraintLayout root, each found by ID. inflate creates the tree and defers to bind.
 * bind looks up the four IDs in order, stops at the first absent one and reports it by resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvEditOptions;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout seekbarContainer;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Stores the references as given, with no checks. Calling this constructor directly skips the
   * missing-view checks that bind performs.
   */
  public ToolEditBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvEditOptions,
      @NonNull SeekBar seekBar, @NonNull LinearLayout seekbarContainer,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.rvEditOptions = rvEditOptions;
    this.seekBar = seekBar;
    this.seekbarContainer = seekbarContainer;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tool_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolEditBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_edit_options;
      RecyclerView rvEditOptions = rootView.findViewById(id);
      if (rvEditOptions == null) {
        break missingId;
      }

      // Each step writes id before searching. That is what lets the code after the block name the
      // missing view.
      id = R.id.seekbar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_container;
      LinearLayout seekbarContainer = rootView.findViewById(id);
      if (seekbarContainer == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = rootView.findViewById(id);
      if (titleGuideline == null) {
        break missingId;
      }

      return new ToolEditBinding((ConstraintLayout) rootView, rvEditOptions, seekBar,
          seekbarContainer, titleGuideline);
    }
    // Reached only after a break, since the block's only normal exit is the return.
    // getResourceName throws Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
