/*
 * Binds the item_navigation_drawer layout to typed fields: an image view, a RelativeLayout under
 * layout_divider and a text view, all beneath a RelativeLayout root. inflate builds the view tree
 * and hands it to bind, which looks up the three children in a fixed order and casts the root. The
 * finished binding only carries references and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class NavigationItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageNavigationItem;

  @NonNull
  public final RelativeLayout layoutDivider;

  /**
   * Same object as rootView; both come from casting the root in bind.
   */
  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final TextView textNavigationItem;

  public NavigationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageNavigationItem, @NonNull RelativeLayout layoutDivider,
      @NonNull RelativeLayout itemContainer, @NonNull TextView textNavigationItem) {
    this.rootView = rootView;
    this.imageNavigationItem = imageNavigationItem;
    this.layoutDivider = layoutDivider;
    this.itemContainer = itemContainer;
    this.textNavigationItem = textNavigationItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.image_navigation_item;
      ImageView imageNavigationItem = rootView.findViewById(id);
      if (imageNavigationItem == null) {
        break missingId;
      }

      id = R.id.layout_divider;
      RelativeLayout layoutDivider = rootView.findViewById(id);
      if (layoutDivider == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, before the text lookup
      // runs.
      RelativeLayout itemContainer = (RelativeLayout) rootView;

      id = R.id.text_navigation_item;
      TextView textNavigationItem = rootView.findViewById(id);
      if (textNavigationItem == null) {
        break missingId;
      }

      return new NavigationItemBinding((RelativeLayout) rootView, imageNavigationItem,
          layoutDivider, itemContainer, textNavigationItem);
    }
    // Example: if the image and divider are found but text_navigation_item is not, id still holds
    // R.id.text_navigation_item. The message then ends with its resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
