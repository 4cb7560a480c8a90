/*
 * Full-screen diagnostic panel that inflates device_info_layout and appends device and app details
 * to each label's existing text. The constructor sizes both itself and the inflated content to the
 * screen through LayoutUtils, fills the labels from DeviceInfo plus the supplied purchase text,
 * and makes the two marker images visible only for a non-empty purchase string or when isRated is
 * true. The context must be a FragmentActivity, since it is cast to one for the screen
 * measurements.
 */
package com.cyvolix.belbenor.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvolix.belbenor.R;

import app.navigation.DeviceInfo;
import app.download.LayoutUtils;

import org.apache.commons.lang3.StringUtils;

public class DeviceInfoView extends RelativeLayout {

    public final View contentView;

    @BindView(R.id.text_app_version)
    public TextView appVersionTextView;

    @BindView(R.id.text_device_name)
    public TextView deviceNameTextView;

    @BindView(R.id.text_os_version)
    public TextView osVersionTextView;

    @BindView(R.id.text_language)
    public TextView languageTextView;

    @BindView(R.id.text_country)
    public TextView countryTextView;

    @BindView(R.id.text_purchase)
    public TextView purchaseTextView;

    @BindView(R.id.image_purchase_marker)
    public ImageView purchaseMarkerImageView;

    @BindView(R.id.image_rating_marker)
    public ImageView ratingMarkerImageView;

    /**
     * Each field is also assigned directly with findViewById, so the labels are filled from
     * contentView whatever the ButterKnife binding does. The markers are only ever switched to
     * VISIBLE, so their hidden state comes from the layout.
     */
    public DeviceInfoView(Context context, String purchaseInfo, boolean isRated) {
        super(context);

        FragmentActivity activity = (FragmentActivity)context;
        this.setLayoutParams(new LayoutParams(LayoutUtils.getScreenWidth(activity), LayoutUtils.getScreenHeight(activity)));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.device_info_layout, null);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.getScreenWidth(activity), LayoutUtils.getScreenHeight(activity)));
        addView(contentView);
        ButterKnife.bind(contentView);

        appVersionTextView = (TextView) contentView.findViewById(R.id.text_app_version);
        appendInfo(appVersionTextView, DeviceInfo.getAppVersion(context));

        deviceNameTextView = (TextView) contentView.findViewById(R.id.text_device_name);
        appendInfo(deviceNameTextView, DeviceInfo.getDeviceModel());

        osVersionTextView = (TextView) contentView.findViewById(R.id.text_os_version);
        appendInfo(osVersionTextView, DeviceInfo.getAndroidVersion());

        languageTextView = (TextView) contentView.findViewById(R.id.text_language);
        appendInfo(languageTextView, DeviceInfo.getLanguage());

        countryTextView = (TextView) contentView.findViewById(R.id.text_country);
        appendInfo(countryTextView, DeviceInfo.getCountry());

        purchaseTextView = (TextView) contentView.findViewById(R.id.text_purchase);
        // Purchase details go on a new line beneath the label. A null purchaseInfo appends
        // "\nnull", while isEmpty(null) is true, so the marker stays as the layout sets it.
        appendInfo(purchaseTextView, "\n" + purchaseInfo);

        purchaseMarkerImageView = (ImageView) contentView.findViewById(R.id.image_purchase_marker);
        if (!StringUtils.isEmpty(purchaseInfo)) {
            purchaseMarkerImageView.setVisibility(View.VISIBLE);
        }

        ratingMarkerImageView = (ImageView) contentView.findViewById(R.id.image_rating_marker);
        if (isRated) {
            ratingMarkerImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Concatenates the current text with the value: a label reading "Country: " plus "US" becomes
     * "Country: US". A null value appends the text "null".
     */
    private void appendInfo(TextView view, String value) {
        view.setText(view.getText().toString() + value);
    }

}
