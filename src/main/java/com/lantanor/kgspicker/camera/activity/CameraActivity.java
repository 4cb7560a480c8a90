/*
 * Camera screen that takes a photo, shows it in a result fragment and hands its file back to the
 * calling activity. onCreate binds the buttons and registers a CameraView listener. The capture
 * button then goes through takePicture, onPictureTaken, decode, result fragment, and a background
 * save whose path the fragment displays. Confirming in the fragment calls onImageConfirmed, which
 * returns the file as a URI with RESULT_OK and finishes. A second path built on
 * android.hardware.Camera (startCamera, toggleCamera, releaseCamera) feeds NV21 preview frames to
 * a GL renderer. Accelerometer readings update deviceOrientation.
 */
package com.lantanor.kgspicker.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvolix.belbenor.R;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;

import app.picker.core.camera.FlashController;
import app.picker.core.camera.FlashController.FlashMode;
import app.picker.core.camera.fragment.ResultFragment;
import app.picker.core.camera.listener.CameraCallback;
import app.picker.core.camera.renderer.PreviewRenderer;
import app.picker.core.camera.util.ScreenUtils;
import app.picker.core.camera.view.PreviewView;
import app.picker.lib.camera.datamodel.Orientation;
import app.media.BackgroundThread;
import app.media.BitmapUtils;
import app.media.MediaUtils;
import app.util.AppLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements CameraCallback, SensorEventListener, Camera.PreviewCallback,
        View.OnClickListener, ResultFragment.Listener {


    public Camera camera = null;
    public Camera.Parameters cameraParameters;
    public int previewWidth;
    public int previewHeight;
    /**
     * Facing used by openCamera and passed to the result fragment; flipped by toggleCamera, not by
     * the flip button, which goes through CameraView.
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT; // front camera
    /**
     * Overwritten by onSensorChanged on every accelerometer event.
     */
    public Orientation deviceOrientation = Orientation.PotraitUp;
    public RelativeLayout previewContainer;
    public PreviewView previewView;
    public PreviewRenderer previewRenderer;
    public SurfaceTexture surfaceTexture;
    public Sensor accelerometer;
    public SensorManager sensorManager;
    public ImageView closeButton;
    public ImageButton captureButton;
    public ImageButton flipButton;
    public ResultFragment resultFragment;
    public ImageView flashButton;
    public FlashController flashController = new FlashController();
    public CameraView cameraView;
    /**
     * Assigned on the background thread once the DCIM save finishes; null until then.
     */
    public String imagePath;

    /**
     * Rotation is applied before the horizontal flip, so the mirror acts on the rotated image;
     * e.g. 90 degrees on a 400x300 bitmap gives a 300x400 result, then flipped left to right if
     * requested.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean isMirror) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        if (isMirror) {
            matrix.postScale(-1, 1);
        }

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * The fragment is shown with the decoded bitmap at once, and saving runs afterwards on a
     * background thread. The decode passes 3000 by 3000 as its size arguments. resultFragment must
     * exist before the save finishes, which holds because showResultFragment assigns it first.
     */
    private void processPhotoData(byte[] bytes, Camera camera) {

        BitmapUtils.decodeBitmap(bytes, 3000, 3000, new BitmapUtils.BitmapCallback() {
            @Override
            public void onBitmapDecoded(final Bitmap bitmap) {
                showResultFragment(bitmap);

                BackgroundThread.postToFallback(() -> {
                    String path = MediaUtils.saveBitmapToDcim(bitmap, CameraActivity.this);

                    imagePath = path;
                    resultFragment.showImage(imagePath);

                });

            }
        });
    }


    /**
     * On a device without a flash feature the parameters are left as they were.
     */
    private void applyFlashMode(String flashMode) {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraParameters.setFlashMode(flashMode);
        }
    }

    /**
     * The result carries a file URI built from the path; finish() follows setResult so the caller
     * receives RESULT_OK with that data.
     */
    private void returnImageResult(String imagePath) {

        File file = new File(imagePath);
        Uri imageUri = Uri.fromFile(file);
        Log.d("imageUri ", imagePath);

        Intent resultIntent = new Intent();
        resultIntent.setData(imageUri);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * The open camera is released before the facing flips, then startCamera reopens with the new
     * facing; the renderer is told the new facing so it can draw accordingly.
     */
    private void toggleCamera() {
        if (camera != null) {
            releaseCamera();
        }

        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            previewRenderer.setCameraFacing((Camera.CameraInfo.CAMERA_FACING_FRONT));
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            previewRenderer.setCameraFacing((Camera.CameraInfo.CAMERA_FACING_BACK));
        }
        startCamera();
    }

    /**
     * Any mode other than off, auto or on maps to torch.
     */
    private String flashModeName(FlashMode flashMode) {
        if (flashMode == FlashMode.FLASH_OFF) {
            return Camera.Parameters.FLASH_MODE_OFF;
        } else if (flashMode == FlashMode.FLASH_AUTO) {
            return Camera.Parameters.FLASH_MODE_AUTO;
        } else if (flashMode == FlashMode.FLASH_ON) {
            return Camera.Parameters.FLASH_MODE_ON;
        } else {
            return Camera.Parameters.FLASH_MODE_TORCH;
        }
    }

    /**
     * Advances the mode, then reads it back and applies it to the view and the icon.
     */
    private void cycleFlashMode() {
        // Advancing first means the first tap moves away from the controller's starting mode; a
        // mode outside the three handled below changes neither the view nor the icon.
        flashController.cycleFlashMode();
        FlashController.FlashMode flashMode = flashController.getFlashMode();

        if(flashMode == FlashMode.FLASH_OFF) {
            cameraView.setFlash(Flash.OFF);
            flashButton.setBackgroundResource(R.drawable.ic_flash_off);

        }
        else if(flashMode == FlashMode.FLASH_AUTO) {
            cameraView.set(Flash.AUTO);
            flashButton.setBackgroundResource(R.drawable.ic_flash_auto);

        }
        else if(flashMode == FlashMode.FLASH_ON) {
            cameraView.setFlash(Flash.ON);
            flashButton.setBackgroundResource(R.drawable.ic_flash_on);
        }
    }

    /**
     * Renderer size comes from previewWidth and previewHeight, so startCamera must have run first
     * or both are 0. WHEN_DIRTY makes the view draw only when onPreviewFrame requests a render.
     */
    private void setupPreview() {

        previewView = new PreviewView(this);
        previewRenderer = new PreviewRenderer(this, previewWidth, previewHeight);
        previewRenderer.setCallback(this);

        previewView.setRenderer(previewRenderer);
        previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        previewContainer.addView(previewView);
    }

    private void setupSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // register accelerometer listener to get orientation
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Capture and flip are routed through onClick by view id; close and flash use their own
     * lambdas.
     */
    private void bindViews() {

        previewContainer = findViewById(R.id.preview);
        captureButton = findViewById(R.id.capture_imgbutton);
        flipButton = findViewById(R.id.cameraflip_imagebutton);

        closeButton = findViewById(R.id.button_close);
        closeButton.setOnClickListener(view -> {
            finish();
        });

        captureButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);


        flashButton = findViewById(R.id.button_flash);
        flashButton.setOnClickListener(view -> {
            cycleFlashMode();
        });
    }

    private void processPhoto(byte[] data) {
        processPhotoData(data, null);
    }

    private void showResultFragment(Bitmap bitmap) {
        // A new fragment is added on each capture and pushed on the back stack, so back removes it
        // and shows the camera again.
        resultFragment = ResultFragment.newInstance("", bitmap, cameraFacing, this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment, ResultFragment.class.getName()).addToBackStack(null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_activity);


        bindViews();

        cameraView = findViewById(R.id.camera);
        // Binding to the activity's lifecycle lets CameraView open and close its camera as the
        // activity resumes and pauses, with no extra code in onResume or onPause.
        cameraView.setLifecycleOwner(this);

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions result) {
            }

            @Override
            public void onPictureTaken(PictureResult result) {
               // Raw bytes from CameraView go through the same decode, show and save steps as any
               // other capture.
               processPhoto(result.getData());
            }

            @Override
            public void onVideoTaken(VideoResult video) {
                super.onVideoTaken(video);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCameraReady() {
    }

    /**
     * Data must hold width*height*4 bytes of ARGB_8888 pixels; e.g. width 640 and height 480 need
     * 1,228,800 bytes, or copyPixelsFromBuffer throws. Note that height is the second argument and
     * width the third.
     */
    @Override
    public void onSaveImage(byte[] data, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        String path = MediaUtils.saveBitmapToDcim(bitmap, this);
        Log.d("<===>", "camera saveImage: " + path);
    }

    /**
     * The path comes from the fragment, so it is whatever the background save produced for the
     * shown image.
     */
    @Override
    public void onImageConfirmed(String imagePath) {
        returnImageResult(imagePath);
        AppLog.logDebug("CameraActivity", "capturedimage: "+"camera activity");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // New frame bytes are handed to the renderer before the render request, so the draw
        // triggered here uses this frame.
        previewRenderer.updateFrame(bytes);
        previewView.requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // small x and y gravity means the device lies flat
            if ((event.values[0] < 3 && event.values[0] > -3) && (event.values[1] < 3 && event.values[1] > -3)) {
                deviceOrientation = Orientation.Flat;
            } else {
                // The larger gravity component picks the axis; equal magnitudes fall to the
                // landscape branch. E.g. x=1, y=9.5 gives PotraitUp, and x=-8, y=2 gives
                // LandscapeDown.
                if (Math.abs(event.values[1]) > Math.abs(event.values[0])) {
                    if (event.values[1] < 0) {
                        deviceOrientation = Orientation.PotraitDown;
                    } else {
                        deviceOrientation = Orientation.PotraitUp;
                    }
                } else {

                    if (event.values[0] < 0) {
                        deviceOrientation = Orientation.LandscapeDown;
                    } else {
                        deviceOrientation = Orientation.LandscapeUp;
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Stops early when openCamera returns null, leaving parameters and preview size untouched.
     * Failures while attaching the texture or starting the preview are printed, not rethrown.
     */
    public void startCamera() {

        camera = openCamera();
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);

        cameraParameters = camera.getParameters();
        cameraParameters.setPreviewFormat(ImageFormat.NV21);

        // This object is edited in place by the loop below; if no supported size matches, it keeps
        // the camera's current preview size.
        Camera.Size previewSize = cameraParameters.getPreviewSize();

        // take the first supported preview size whose aspect ratio matches the screen
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        for (int i = 0; i < previewSizes.size(); i++) {
            // Supported sizes are compared as height/width against screen width/height, so a
            // 1920x1080 size matches a 1080x1920 screen: 1080/1920 = 0.5625 equals the target,
            // within the 0.05 tolerance.
            float target = ScreenUtils.getScreenWidth() / (float) ScreenUtils.getScreenHeight();
            int width = previewSizes.get(i).width;
            int height = previewSizes.get(i).height;
            float current = (float) height / width;
            if (Math.abs(target - current) <= 0.05f) {
                previewSize.width = width;
                previewSize.height = height;
                break;
            }
        }

        previewHeight = previewSize.height;
        previewWidth = previewSize.width;


        cameraParameters.setPreviewSize(previewWidth, previewHeight);

        // Flash is set on the parameters before setParameters below, so it takes effect with the
        // rest of the configuration.
        applyFlashMode(flashModeName(flashController.getDefaultFlashMode()));

        try {
            // The texture only gives the preview a target; frames reach the renderer through the
            // preview callback, not through this texture.
            surfaceTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(surfaceTexture);

            camera.setPreviewCallback(this);
            camera.setParameters(cameraParameters);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if opening throws, and callers must check for that; cameraFacing is passed as
     * the camera id.
     */
    public Camera openCamera() {
        Camera tCamera = null;
        try {
            tCamera = Camera.open(cameraFacing);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mainactivity", "[ERROR] Camera open failed." + e.getMessage());
        }
        return tCamera;
    }

    /**
     * The callback is cleared before stopping so no frame reaches the renderer mid-teardown;
     * camera is nulled so the next startCamera reopens. If any step throws, camera stays non-null.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                surfaceTexture.release();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Capture and flip both go through CameraView here, not through the Camera-based
        // startCamera and toggleCamera path.
        if(v.getId() == R.id.capture_imgbutton){
            cameraView.takePicture();
        }
        else if(v.getId() == R.id.cameraflip_imagebutton){
            cameraView.toggleFacing();
        }
    }


}
