/*
 * Binds the main content layout: a pro button and a pro layout, a shop showcase, three icon views
 * and a FrameLayout with the id fragment_container. The inflate overloads feed the inflated root
 * to bind, which resolves the seven children by id in a fixed order. bind throws a
 * NullPointerException with the first missing id's resource name, and otherwise returns a binding
 * with every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout proButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView createNewIcon;

  @NonNull
  public final ImageView cutOutIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RelativeLayout proLayout;

  @NonNull
  public final RelativeLayout shopShowcase;

  public ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout proButton,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView createNewIcon,
      @NonNull ImageView cutOutIcon, @NonNull ImageView menuIcon, @NonNull RelativeLayout proLayout,
      @NonNull RelativeLayout shopShowcase) {
    this.rootView = rootView;
    this.proButton = proButton;
    this.fragmentContainer = fragmentContainer;
    this.createNewIcon = createNewIcon;
    this.cutOutIcon = cutOutIcon;
    this.menuIcon = menuIcon;
    this.proLayout = proLayout;
    this.shopShowcase = shopShowcase;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params for the root; the returned binding wraps the
    // inflated root, never the parent, even when attachToParent is true.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise addView throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_pro;
      // The lookups run in this order, so with several ids missing the message names the earliest;
      // for example, with btn_pro present and both menu and shop_showcase gone, it names menu.
      LinearLayout proButton = rootView.findViewById(id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_create_new;
      ImageView createNewIcon = rootView.findViewById(id);
      if (createNewIcon == null) {
        break missingId;
      }

      id = R.id.iv_cut_out;
      ImageView cutOutIcon = rootView.findViewById(id);
      if (cutOutIcon == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.pro_layout;
      RelativeLayout proLayout = rootView.findViewById(id);
      if (proLayout == null) {
        break missingId;
      }

      id = R.id.shop_showcase;
      RelativeLayout shopShowcase = rootView.findViewById(id);
      if (shopShowcase == null) {
        break missingId;
      }

      // The cast is checked only at runtime: a root that is not a RelativeLayout throws
      // ClassCastException even after all seven lookups passed.
      return new ContentMainBinding((RelativeLayout) rootView, proButton, fragmentContainer,
          createNewIcon, cutOutIcon, menuIcon, proLayout, shopShowcase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
