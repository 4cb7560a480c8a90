/*
 * An eager process-wide singleton; init keeps the application context rather than the given one,
 * so an Activity passed in is not held.
 */
package com.lantanor.kgspicker.manager;

import android.content.Context;

/**
 * The picker library's set-up at the app's start: it keeps the application context.
 */
public class PickerManager {

    private static final PickerManager instance = new PickerManager();

    private Context context;

    public static PickerManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
