/*
 * Picker2Activity clears the holder and finishes itself before calling this once.
 */
package com.lantanor.kgspicker.builder;

import java.util.ArrayList;

/**
 * Receives the paths picked in the picker screen that a builder launched.
 */
public interface PickerCallback {
    void OnImagesSelected(ArrayList<String> paths);
}
