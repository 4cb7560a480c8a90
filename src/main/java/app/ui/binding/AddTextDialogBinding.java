/*
 * Binds a text-entry dialog layout: an edit field, done and cancel icons, two recycler views for
 * colors and fonts with their selector labels and containers, and an alignment row. bind resolves
 * the ten child views by id in declaration order and stops at the first id absent from the root's
 * subtree, throwing a NullPointerException that carries that id's resource name. On success it
 * returns a binding whose fields are all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class AddTextDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView colorPickerRecyclerView;

  @NonNull
  public final RelativeLayout colorPickerRelativeLayout;

  /**
   * This field is an ImageView, not a TextView; a layout that gives add_text_done_tv a different
   * widget class fails the cast in bind.
   */
  @NonNull
  public final ImageView doneTextView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RecyclerView fontPickerRecyclerView;

  @NonNull
  public final ImageView cancelEditText;

  @NonNull
  public final RelativeLayout fontsAndColors;

  @NonNull
  public final TextView selectColors;

  @NonNull
  public final TextView selectFonts;

  @NonNull
  public final LinearLayout textAlignment;

  /**
   * Stores the given views as they are, without checks; bind is the path that makes sure each one
   * was found.
   */
  public AddTextDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView colorPickerRecyclerView, @NonNull RelativeLayout colorPickerRelativeLayout,
      @NonNull ImageView doneTextView, @NonNull EditText editText, @NonNull RecyclerView fontPickerRecyclerView,
      @NonNull ImageView cancelEditText, @NonNull RelativeLayout fontsAndColors,
      @NonNull TextView selectColors, @NonNull TextView selectFonts, @NonNull LinearLayout textAlignment) {
    this.rootView = rootView;
    this.colorPickerRecyclerView = colorPickerRecyclerView;
    this.colorPickerRelativeLayout = colorPickerRelativeLayout;
    this.doneTextView = doneTextView;
    this.editText = editText;
    this.fontPickerRecyclerView = fontPickerRecyclerView;
    this.cancelEditText = cancelEditText;
    this.fontsAndColors = fontsAndColors;
    this.selectColors = selectColors;
    this.selectFonts = selectFonts;
    this.textAlignment = textAlignment;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTextDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; passing false there and calling addView
    // separately keeps the inflated root, not the parent, as the value handed to bind.
    View root = inflater.inflate(R.layout.add_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTextDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.add_text_color_picker_recycler_view;
      RecyclerView colorPickerRecyclerView = rootView.findViewById(id);
      if (colorPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.add_text_color_picker_relative_layout;
      RelativeLayout colorPickerRelativeLayout = rootView.findViewById(id);
      if (colorPickerRelativeLayout == null) {
        break missingId;
      }

      id = R.id.add_text_done_tv;
      ImageView doneTextView = rootView.findViewById(id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.add_text_edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.add_text_font_picker_recycler_view;
      RecyclerView fontPickerRecyclerView = rootView.findViewById(id);
      if (fontPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_edit_text;
      ImageView cancelEditText = rootView.findViewById(id);
      if (cancelEditText == null) {
        break missingId;
      }

      id = R.id.fonts_and_colors;
      RelativeLayout fontsAndColors = rootView.findViewById(id);
      if (fontsAndColors == null) {
        break missingId;
      }

      id = R.id.select_colors;
      TextView selectColors = rootView.findViewById(id);
      if (selectColors == null) {
        break missingId;
      }

      id = R.id.select_fonts;
      TextView selectFonts = rootView.findViewById(id);
      if (selectFonts == null) {
        break missingId;
      }

      id = R.id.text_alignment;
      LinearLayout textAlignment = rootView.findViewById(id);
      if (textAlignment == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; the two RecyclerView and two
      // RelativeLayout parameters share types, so a swap would compile and bind the wrong views.
      return new AddTextDialogBinding((RelativeLayout) rootView, colorPickerRecyclerView,
          colorPickerRelativeLayout, doneTextView, editText, fontPickerRecyclerView, cancelEditText,
          fontsAndColors, selectColors, selectFonts, textAlignment);
    }
    // getResourceName turns the numeric id back into its resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
