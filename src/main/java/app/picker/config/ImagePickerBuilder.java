/*
 * Configures an image picker and starts it either as an activity or as an embeddable fragment. The
 * with and set methods store options and return this for chaining. Both start paths build the same
 * PickerInfo from the inherited PickerBuilder settings plus keepSelection. launch hands the result
 * callback over through CallbackHolder and the options through intent extras, while createFragment
 * passes them straight to PickerFragment3.
 */
package app.picker.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantanor.kgspicker.builder.ImageFormatClass;
import com.lantanor.kgspicker.builder.PickerCallback;
import com.lantanor.kgspicker.builder.PickerInfo;
import com.lantanor.kgspicker.ui.Picker2Activity;

import app.image.CallbackHolder;
import app.picker.viewmodel.CameraViewModel;
import app.picker2.PickerFragment3;
import app.picker2.SelectionCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImagePickerBuilder extends PickerBuilder {
    public ImageFormatClass format;
    /**
     * Defaults to true until setKeepSelection changes it. It is the ninth PickerInfo argument in
     * both launch and createFragment.
     */
    public boolean keepSelection = true;
    public String adUnitId;
    public boolean showNativeAd;
    public CameraViewModel pickerViewModel;

    /**
     * launch and createFragment read format as it stands, so it is null there if this was never
     * called.
     */
    @NotNull
    public final ImagePickerBuilder withFormat(@NotNull ImageFormatClass format) {
        Intrinsics.checkNotNullParameter(format, "format");
        this.format = format;
        return this;
    }

    @NotNull
    public final ImagePickerBuilder setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.setPickerId(id);
        return this;
    }

    public final void setPickerViewModel(@NotNull CameraViewModel pickerActivityViewModel) {
        Intrinsics.checkNotNullParameter(pickerActivityViewModel, "<set-?>");
        this.pickerViewModel=pickerActivityViewModel;
    }

    @NotNull
    public  final CameraViewModel getPickerViewModel(){
       return pickerViewModel;
    }

    @NotNull
    public final ImagePickerBuilder setAdUnitId(@NotNull String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    @NotNull
    public final ImagePickerBuilder setShowNativeAd(boolean showNativeAd) {
        this.showNativeAd = showNativeAd;
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withThemeResId(int themeResId) {
        this.setThemeResId(themeResId);
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withAppName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.setAppName(name);
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withColumns(int columns) {
        this.setColumns(columns);
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withSpacing(float spacing) {
        this.setSpacing(spacing);
        return this;
    }

    @NotNull
    public final ImagePickerBuilder withShowCamera(boolean showCamera) {
        this.setShowCamera(showCamera);
        return this;
    }


    @Override
    public void launch(@NotNull Activity activity, @NotNull PickerCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The callback goes through the CallbackHolder singleton instead of the Intent, so it is
        // set before startActivity.
        CallbackHolder.instance.setCallback(callback);

        Bundle extras = new Bundle();
        // These key strings equal PickerKeys.FORMAT_KEY and PICKER_INFO_KEY, but launch writes the
        // literals, so a constant and these literals must be changed together.
        extras.putSerializable("format", format);
        // The arguments follow the PickerInfo constructor order. createFragment repeats the same
        // list, and the two must be kept in step.
        extras.putSerializable("picker_info", new PickerInfo(this.getAllowMultiple(), this.getColumns(), this.getSpacing(), this.getShowCamera(), this.getPickerId(), this.getAppName(), this.getMaxSelection(), this.getLimit(), this.keepSelection, this.getThemeResId()));
        Intent intent = new Intent(activity, Picker2Activity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    @NotNull
    public Fragment createFragment(@NotNull SelectionCallback pickerCallback) {
        Intrinsics.checkNotNullParameter(pickerCallback, "pickerCallback");
        PickerInfo pickerInfo = new PickerInfo(this.getAllowMultiple(), this.getColumns(), this.getSpacing(), this.getShowCamera(), this.getPickerId(), this.getAppName(), this.getMaxSelection(), this.getLimit(), this.keepSelection, this.getThemeResId());
        PickerFragment3.Companion companion = PickerFragment3.Companion;
        return companion.newInstance(pickerInfo, pickerCallback, format);
    }


    /**
     * Forwards to PickerBuilder, which also fills the defaults for columns, spacing, the camera
     * flag, the app name and the theme.
     */
    public ImagePickerBuilder(boolean allowMultiple, int maxSelection, int limit) {
        super(allowMultiple, maxSelection, limit);
    }
}
