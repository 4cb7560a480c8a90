/*
 * ButterKnife binder for DeviceInfoView's eight @BindView fields. The constructor looks up each id
 * in the source view and casts it to the field's type; the required lookup throws if an id is
 * absent or has the wrong type. unbind clears the fields and its own target reference, so a second
 * unbind throws IllegalStateException.
 */
package com.cyvolix.belbenor.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvolix.belbenor.R;

public class DeviceInfoView_ViewBinding implements Unbinder {
  public DeviceInfoView target;

  /**
   * Uses the target view itself as the search root, so all ids must lie inside DeviceInfoView's
   * own hierarchy.
   */
  @UiThread
  public DeviceInfoView_ViewBinding(DeviceInfoView target) {
    this(target, target);
  }

  @UiThread
  public DeviceInfoView_ViewBinding(DeviceInfoView target, View source) {
    this.target = target;

    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.text_app_version, "field 'appVersionTextView'", TextView.class);
    target.deviceNameTextView = Utils.findRequiredViewAsType(source, R.id.text_device_name, "field 'deviceNameTextView'", TextView.class);
    target.osVersionTextView = Utils.findRequiredViewAsType(source, R.id.text_os_version, "field 'osVersionTextView'", TextView.class);
    target.languageTextView = Utils.findRequiredViewAsType(source, R.id.text_language, "field 'languageTextView'", TextView.class);
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.text_country, "field 'countryTextView'", TextView.class);
    target.purchaseTextView = Utils.findRequiredViewAsType(source, R.id.text_purchase, "field 'purchaseTextView'", TextView.class);
    target.purchaseMarkerImageView = Utils.findRequiredViewAsType(source, R.id.image_purchase_marker, "field 'purchaseMarkerImageView'", ImageView.class);
    target.ratingMarkerImageView = Utils.findRequiredViewAsType(source, R.id.image_rating_marker, "field 'ratingMarkerImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoView target = this.target;
    // Clearing the target before nulling the fields makes any later unbind fail fast instead of
    // acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.appVersionTextView = null;
    target.deviceNameTextView = null;
    target.osVersionTextView = null;
    target.languageTextView = null;
    target.countryTextView = null;
    target.purchaseTextView = null;
    target.purchaseMarkerImageView = null;
    target.ratingMarkerImageView = null;
  }
}
