/*
 * Binds a device-information layout made of two marker images, a label with its panel, and six
 * text views with ids for app version, country, device name, language, OS version and purchase.
 * bind resolves all ten children by id, in the same order as the constructor parameters, and
 * returns a binding only if each one is found. On the first miss it throws a NullPointerException
 * carrying that id's resource name. Nothing here writes to the text views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class DeviceInfoLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView purchaseMarker;

  @NonNull
  public final ImageView ratingMarker;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout labelPanel;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView osVersionText;

  @NonNull
  public final TextView purchaseText;

  /**
   * Seven parameters are TextView, so argument order is the only thing tying each one to its
   * field; bind passes them in lookup order.
   */
  public DeviceInfoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView purchaseMarker,
      @NonNull ImageView ratingMarker, @NonNull TextView label, @NonNull LinearLayout labelPanel,
      @NonNull TextView appVersionText, @NonNull TextView countryText, @NonNull TextView deviceNameText,
      @NonNull TextView languageText, @NonNull TextView osVersionText, @NonNull TextView purchaseText) {
    this.rootView = rootView;
    this.purchaseMarker = purchaseMarker;
    this.ratingMarker = ratingMarker;
    this.label = label;
    this.labelPanel = labelPanel;
    this.appVersionText = appVersionText;
    this.countryText = countryText;
    this.deviceNameText = deviceNameText;
    this.languageText = languageText;
    this.osVersionText = osVersionText;
    this.purchaseText = purchaseText;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attachToParent is acted on
    // separately, so bind gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.device_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // The lookups follow a fixed order; with both image_rating_marker and text_purchase missing,
      // the break comes at image_rating_marker and the message names only that id.
      id = R.id.image_purchase_marker;
      ImageView purchaseMarker = rootView.findViewById(id);
      if (purchaseMarker == null) {
        break missingId;
      }

      id = R.id.image_rating_marker;
      ImageView ratingMarker = rootView.findViewById(id);
      if (ratingMarker == null) {
        break missingId;
      }

      // label and label_panel are separate ids, and the TextView and its LinearLayout panel are
      // checked independently, so a layout with one but not the other still fails.
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label_panel;
      LinearLayout labelPanel = rootView.findViewById(id);
      if (labelPanel == null) {
        break missingId;
      }

      id = R.id.text_app_version;
      TextView appVersionText = rootView.findViewById(id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.text_country;
      TextView countryText = rootView.findViewById(id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.text_device_name;
      TextView deviceNameText = rootView.findViewById(id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.text_language;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.text_os_version;
      TextView osVersionText = rootView.findViewById(id);
      if (osVersionText == null) {
        break missingId;
      }

      id = R.id.text_purchase;
      TextView purchaseText = rootView.findViewById(id);
      if (purchaseText == null) {
        break missingId;
      }

      // Reached only after all ten null checks pass; the root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new DeviceInfoLayoutBinding((RelativeLayout) rootView, purchaseMarker, ratingMarker,
          label, labelPanel, appVersionText, countryText, deviceNameText, languageText,
          osVersionText, purchaseText);
    }
    // Resource names read like "com.cyvolix.belbenor:id/text_country".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
