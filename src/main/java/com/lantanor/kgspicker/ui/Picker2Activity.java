package com.lantanor.kgspicker.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.listener.PickerListener;

import java.util.ArrayList;

/**
 * The picker screen: it hosts the photo grid and the camera, and hands the chosen paths to the
 * listener given to PickerLauncher.
 */
public class Picker2Activity extends AppCompatActivity {

    private PickerListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = PickerLauncher.getListener();
    }

    void onImagesPicked(ArrayList<String> paths) {
        listener.onImagesPicked(paths, this);
    }
}
