/*
 * Holds the picker settings shared by every builder and declares the two ways a concrete builder
 * starts a picker. The constructor fixes multiple selection and the selection limits, and sets
 * defaults for the rest. The plain setters and getters let subclasses wrap the settings in
 * chainable methods and read them back when building PickerInfo.
 */
package app.picker.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lantanor.kgspicker.builder.PickerCallback;

import com.cyvolix.belbenor.R;
import app.picker2.SelectionCallback;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PickerBuilder {
    /**
     * Starts as "app name" from the constructor; setAppName rejects null.
     */
    @NotNull
    public String appName;
    public int columns;
    public float spacing;
    public boolean showCamera;
    public int limit;
    public int maxSelection;
    /**
     * Stays null until setPickerId is called, and is passed on as it is.
     */
    @Nullable
    public String pickerId;
    public int themeResId;

    public boolean allowMultiple;

    public final int getThemeResId() {
        return this.themeResId;
    }

    public final void setAppName(@NotNull String appName) {
        Intrinsics.checkNotNullParameter(appName, "<set-?>");
        this.appName = appName;
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public final void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public final void setPickerId(@Nullable String pickerId) {
        this.pickerId = pickerId;
    }

    public final void setAllowMultiple(boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }

    public final void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }


    /**
     * ImagePickerBuilder implements launch by starting an activity and createFragment by building
     * a fragment. The other builders in this package throw from both.
     */
    public abstract void launch(@NotNull Activity activity, @NotNull PickerCallback callback);
    @NotNull
    public abstract Fragment createFragment(@NotNull SelectionCallback pickerCallback);

    /**
     * No values are checked: maxSelection and limit are stored as given. The other fields get
     * defaults of 3 columns, 10.0f spacing, the camera shown and the AlertDialogTheme style.
     */
    public PickerBuilder(boolean allowMultiple, int maxSelection, int limit) {
        this.allowMultiple = allowMultiple;
        this.maxSelection = maxSelection;
        this.limit = limit;
        this.columns = 3;
        this.spacing = 10.0f;
        this.showCamera = true;
        this.appName = "app name";
        this.themeResId = R.style.AlertDialogTheme;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getMaxSelection() {
        return this.maxSelection;
    }

    @Nullable
    public final String getPickerId() {
        return this.pickerId;
    }

    public final boolean getShowCamera() {
        return this.showCamera;
    }

    @NotNull
    public final String getAppName() {
        return this.appName;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final float getSpacing() {
        return this.spacing;
    }

    public final boolean getAllowMultiple() {
        return this.allowMultiple;
    }
}
