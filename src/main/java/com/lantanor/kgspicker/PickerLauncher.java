/*
 * Starts Picker2Activity with extras built from a PickerListener's settings and keeps the listener
 * in a static field for the screen to read back.
 */
package com.lantanor.kgspicker;

import android.app.Activity;
import android.content.Intent;

import com.cyvolix.belbenor.R;
import com.lantanor.kgspicker.builder.ImageFormatClass;
import com.lantanor.kgspicker.builder.PickerInfo;
import com.lantanor.kgspicker.listener.PickerListener;
import com.lantanor.kgspicker.ui.Picker2Activity;

import app.image.CallbackHolder;

/**
 * Opens the picker screen with the listener's settings. The listener stays here while the picker
 * is open, since a screen that implements it cannot travel in an Intent.
 */
public class PickerLauncher {

    /**
     * Each launch overwrites it, so results reach only the latest listener.
     */
    private static PickerListener listener;

    public static void launch(Activity activity, PickerListener pickerListener) {
        listener = pickerListener;
        // Cleared so a callback left by an earlier builder launch cannot take this pick;
        // Picker2Activity prefers that callback over the listener.
        CallbackHolder.callback = null;
        Intent intent = new Intent(activity, Picker2Activity.class);
        intent.putExtra("format", new ImageFormatClass.All());
        // Fixed choices: three columns, no ad id, no kept selection.
        intent.putExtra("picker_info", new PickerInfo(pickerListener.isMultipleSelectionEnabled(), 3, 0f,
                pickerListener.isCameraEnabled(), null, activity.getString(R.string.app_name),
                pickerListener.getMaxSelectionCount(), pickerListener.getMinSelectionCount(), false,
                R.style.AlertDialogTheme));
        activity.startActivity(intent);
    }

    public static PickerListener getListener() {
        return listener;
    }
}
