/*
 * Binds the sticker tool's layout to typed fields: a horizontal options list, a seek-bar container
 * and a title guideline inside a ConstraintLayout root. inflate creates the view tree and then
 * hands it to bind, which looks up each required view by ID. If any of them is absent, bind fails
 * at once naming the missing resource, so every field is non-null once the binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

/**
 * Binds fragment_tool_sticker. Unlike ToolEditBinding it has no SeekBar field, only the seekbar
 * container.
 */
public final class FragmentToolStickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvEditOptions;

  @NonNull
  public final LinearLayout seekbarContainer;

  @NonNull
  public final Guideline titleGuideline;

  public FragmentToolStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvEditOptions, @NonNull LinearLayout seekbarContainer,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.rvEditOptions = rvEditOptions;
    this.seekbarContainer = seekbarContainer;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentToolStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_tool_sticker, parent, false);
    // Attaching here, rather than inside inflate, keeps the returned root the layout's own root
    // instead of the parent.
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolStickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error, with id still holding
    // the ID that was being looked up.
    missingId: {
      // rv_edit_options and title_guideline are also looked up by other bindings; each lookup
      // searches only this root's subtree.
      id = R.id.rv_edit_options;
      RecyclerView rvEditOptions = rootView.findViewById(id);
      if (rvEditOptions == null) {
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

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentToolStickerBinding((ConstraintLayout) rootView, rvEditOptions, seekbarContainer,
          titleGuideline);
    }
    // getResourceName gives the full "package:type/name" form, so the message names the exact view
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
