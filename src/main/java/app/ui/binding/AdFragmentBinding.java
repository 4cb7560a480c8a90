/*
 * Holds typed references to the views of a native-ad layout: an icon, a media view, title and
 * subtitle texts, a buy button, a sub-container and the enclosing native-ad view. The inflate
 * overloads inflate that layout and hand its root to bind. bind looks up each view by id in a
 * fixed order and either builds the binding or throws, naming the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvolix.belbenor.R;

public final class AdFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final LinearLayout subContainer;

  @NonNull
  public final MediaView mediaShopAd;

  @NonNull
  public final Button buyAdButton;

  @NonNull
  public final TextView subTitleAd;

  @NonNull
  public final TextView titleAd;

  @NonNull
  public final UnifiedNativeAdView unifiedNativeAdView;

  public AdFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView icon,
      @NonNull LinearLayout subContainer, @NonNull MediaView mediaShopAd, @NonNull Button buyAdButton,
      @NonNull TextView subTitleAd, @NonNull TextView titleAd,
      @NonNull UnifiedNativeAdView unifiedNativeAdView) {
    this.rootView = rootView;
    this.icon = icon;
    this.subContainer = subContainer;
    this.mediaShopAd = mediaShopAd;
    this.buyAdButton = buyAdButton;
    this.subTitleAd = subTitleAd;
    this.titleAd = titleAd;
    this.unifiedNativeAdView = unifiedNativeAdView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached, with no parent for layout params, so the caller
    // must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The fully qualified R here is the same class as the imported R used elsewhere in bind.
    View root = inflater.inflate(com.cyvolix.belbenor.R.layout.ad_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // The success path returns inside the labeled block, so the code after the block runs only
    // when a failed lookup breaks out of it.
    missingId: {
      id = R.id.icon;
      // findViewById searches rootView and its descendants, and its generic result takes the
      // local's type, so a view of another class under this id throws ClassCastException here
      // instead of returning null.
      RoundedImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_ad_sub_container;
      LinearLayout subContainer = rootView.findViewById(id);
      if (subContainer == null) {
        break missingId;
      }

      id = com.cyvolix.belbenor.R.id.media_shop_ad;
      MediaView mediaShopAd = rootView.findViewById(id);
      if (mediaShopAd == null) {
        break missingId;
      }

      id = com.cyvolix.belbenor.R.id.txt_buy_ad;
      Button buyAdButton = rootView.findViewById(id);
      if (buyAdButton == null) {
        break missingId;
      }

      id = com.cyvolix.belbenor.R.id.txt_sub_title_ad;
      TextView subTitleAd = rootView.findViewById(id);
      if (subTitleAd == null) {
        break missingId;
      }

      id = com.cyvolix.belbenor.R.id.txt_title_ad;
      TextView titleAd = rootView.findViewById(id);
      if (titleAd == null) {
        break missingId;
      }

      id = com.cyvolix.belbenor.R.id.unifiedNativeAdView;
      UnifiedNativeAdView unifiedNativeAdView = rootView.findViewById(id);
      if (unifiedNativeAdView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new AdFragmentBinding((RelativeLayout) rootView, icon, subContainer, mediaShopAd,
          buyAdButton, subTitleAd, titleAd, unifiedNativeAdView);
    }
    // Resource names come back in package:type/entry form, e.g.
    // "com.cyvolix.belbenor:id/txt_title_ad".
    String missingId = rootView.getResources().getResourceName(id);
    // If icon and txt_title_ad are both absent, the message names only icon, because the lookups
    // stop at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
