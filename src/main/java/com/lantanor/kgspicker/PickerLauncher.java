package com.lantanor.kgspicker;

import android.app.Activity;
import android.content.Intent;

import com.lantanor.kgspicker.listener.PickerListener;
import com.lantanor.kgspicker.ui.Picker2Activity;

/**
 * Opens the picker screen. The listener stays here while the picker is open, since a screen that
 * implements it cannot travel in an Intent.
 */
public class PickerLauncher {

    private static PickerListener listener;

    public static void launch(Activity activity, PickerListener pickerListener) {
        listener = pickerListener;
        activity.startActivity(new Intent(activity, Picker2Activity.class));
    }

    public static PickerListener getListener() {
        return listener;
    }
}
