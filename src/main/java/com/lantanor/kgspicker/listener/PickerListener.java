package com.lantanor.kgspicker.listener;

import picker.settings.PickerSettings;

/**
 * The picker's settings and the callback that receives the picked paths, as the launching screen
 * supplies them (see PickerSettings for the members).
 */
public interface PickerListener extends PickerSettings {
}
