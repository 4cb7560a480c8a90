/*
 * Hosts the picker's navigation graph and relays between its CameraViewModel and the system.
 * Permission requests posted by the view model become system requests, and the answers go back
 * into the view model by request code. A picked list, or one camera photo saved to a path, ends in
 * imageList. Its observer sends the list to a builder's callback if one is waiting, and otherwise
 * to the launcher's listener.
 */
package com.lantanor.kgspicker.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvolix.belbenor.R;
import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.builder.PickerCallback;
import com.lantanor.kgspicker.listener.PickerListener;

import java.util.ArrayList;

import app.image.CallbackHolder;
import app.media.MediaUtils;
import app.picker.viewmodel.CameraViewModel;

/**
 * The picker screen: it hosts the photo grid and the camera, asks for the permissions they
 * request, and hands the chosen paths to the listener given to PickerLauncher.
 */
public class Picker2Activity extends AppCompatActivity {

    /**
     * Request codes shared with the view model's permissionRequest: 25 asks for the camera and any
     * other code asks for storage, but only 23 and 25 are routed back.
     */
    private static final int REQUEST_STORAGE = 23;
    private static final int REQUEST_CAMERA = 25;

    private PickerListener listener;
    private CameraViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        // Read once here; a later launch replaces the static listener but not this copy.
        listener = PickerLauncher.getListener();
        viewModel = new ViewModelProvider(this).get(CameraViewModel.class);

        // The launcher's extras ("picker_info", "format") are the grid's arguments.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.picker_nav_host);
        host.getNavController().setGraph(R.xml.picker_navigation, getIntent().getExtras());

        viewModel.imageList.observe(this, paths -> {
            // A picker builder's launch leaves its callback in CallbackHolder for this pick.
            PickerCallback callback = CallbackHolder.callback;
            if (callback != null) {
                // Cleared before use, so the callback fires once and any later list goes to the
                // listener.
                CallbackHolder.callback = null;
                finish();
                callback.OnImagesSelected(paths);
            } else {
                listener.onImagesPicked(paths, this);
            }
        });
        viewModel.permissionRequest.observe(this, code -> {
            String permission = code == REQUEST_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        });
        // A photo taken with the camera is saved and picked.
        viewModel.bitmapEvent.observe(this, bitmap -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(MediaUtils.savePhoto(bitmap, this));
            // setValue runs the imageList observer above at once, so a camera photo takes the same
            // route as a picked one.
            viewModel.imageList.setValue(paths);
        });
    }

    /**
     * The grid reads the storage answer from storagePermissionResult and the camera answer from
     * cameraPermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_STORAGE) {
            viewModel.storagePermissionResult.setValue(granted);
        } else if (requestCode == REQUEST_CAMERA) {
            viewModel.cameraPermissionResult.setValue(granted);
        }
    }
}
