/*
 * Binds the layout_tool_edit_option layout: a LinearLayout root with one ImageButton. bind finds
 * the button, uses the root itself as container and throws with the ID's name if the button is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolEditOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under R.id.iv_background_image, the same ID name used for the image in
   * layout_tool_background_data. Each bind searches only its own root and the views below it.
   */
  @NonNull
  public final ImageButton backgroundImageButton;

  @NonNull
  public final LinearLayout container;

  public ToolEditOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backgroundImageButton, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.backgroundImageButton = backgroundImageButton;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolEditOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolEditOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView appends the root after parent's existing children. parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.layout_tool_edit_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolEditOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_background_image;
      ImageButton backgroundImageButton = rootView.findViewById(id);
      if (backgroundImageButton == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      // container and rootView are the same LinearLayout, already cast successfully just above.
      return new ToolEditOptionBinding((LinearLayout) rootView, backgroundImageButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
