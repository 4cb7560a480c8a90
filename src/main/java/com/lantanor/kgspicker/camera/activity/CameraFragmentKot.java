/*
 * Runs a camera capture screen around the CameraView in fragment_camera. When the camera opens,
 * its listener shows or hides the flash button, reapplies the flash mode and facing stored in the
 * activity-scoped CameraViewModel, and updates the flash icon. A capture tap must pass the
 * debounce and a storage check before takePicture. The picture bytes are then decoded, copied into
 * an ARGB_8888 bitmap, posted to the view model's bitmap event, and followed by navigation to the
 * preview destination. Every view lookup goes through findCachedViewById, whose cache is emptied
 * in onDestroyView.
 */
package com.lantanor.kgspicker.camera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.cyvolix.belbenor.R;
import app.picker.lib.camera.datamodel.Orientation;
import app.download.StorageUtils;
import app.media.BitmapUtils;
import app.picker.lib.camera.ui.CameraFragmentKotDirections;
import app.image.DebouncedClickListener;
import app.image.Settings;
import app.picker.viewmodel.CameraViewModel;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import java.util.Collection;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraFragmentKot extends Fragment implements Camera.PreviewCallback {
    /**
     * Maps Integer ids to View and is created lazily by findCachedViewById. It can hold null for
     * an id missing from the layout, and such an id is looked up again on every call.
     */
    public HashMap findViewCache;
    /**
     * Set to true whenever this fragment flips the camera facing. Inside this class it is
     * otherwise only written to log messages.
     */
    public boolean isToggled;
    public Camera.Parameters params;
    public int containerId;
    /**
     * elapsedRealtime in milliseconds of the last capture tap that checkLastClick accepted. It
     * starts at 0.
     */
    public long mLastClickTime;
    @NotNull
    public NavController navController;
    @NotNull
    public CameraViewModel pickerActivityViewModel;
    public final int mCameraId = 1;
    @NotNull
    public Orientation orientation = Orientation.PotraitUp;
    public View rootView;
    /**
     * Minimum gap in milliseconds between two accepted capture taps.
     */
    public final long offsetClickTime = 1500;

    @NotNull
    public final NavController getNavController() {
        return this.navController;
    }

    public final void setNavController(@NotNull NavController navController) {
        this.navController = navController;
    }

    @NotNull
    public final Orientation getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(@NotNull Orientation orientation) {
        this.orientation = orientation;
    }

    @NotNull
    public final CameraViewModel getPickerActivityViewModel() {
        return this.pickerActivityViewModel;
    }

    public final void setPickerActivityViewModel(@NotNull CameraViewModel pickerActivityViewModel) {
        this.pickerActivityViewModel = pickerActivityViewModel;
    }

    public final boolean isToggled() {
        return this.isToggled;
    }

    public final void setToggled(boolean toggled) {
        this.isToggled = toggled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using requireActivity as the owner gives every fragment of the same activity one shared
        // CameraViewModel instance.
        this.pickerActivityViewModel = new ViewModelProvider(this.requireActivity()).get(CameraViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        this.rootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Without clearing, a recreated view would
        // still resolve ids to the old widgets.
        this.clearFindViewByIdCache();
    }

    @Override
    public void onPreviewFrame(@NotNull byte[] data, @NotNull Camera camera) {
    }

    @Override
    public void onPause() {
        StringBuilder message = new StringBuilder();
        message.append("onPause: ");
        message.append(this.isToggled);
        Log.d("CameraState", message.toString());
        super.onPause();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController controller = Navigation.findNavController(view);
        this.navController = controller;
        // initViews works through getView, which returns the inflated layout only from this point
        // on.
        this.initViews();
        Log.d("cameraTest", "oncreateview");
        CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
        if (cameraView != null) {
            cameraView.addCameraListener(new CameraListener() {
                @Override
                public void onCameraOpened(@NotNull CameraOptions options) {
                    StringBuilder message = new StringBuilder();
                    message.append("opencamera ");
                    message.append((CameraView)CameraFragmentKot.this.findCachedViewById(R.id.camera));
                    Log.d("cameraTest", message.toString());
                    // An empty flash list means the opened camera has no flash, so the button is
                    // hidden instead.
                    Collection<Flash> supportedFlash = options.getSupportedFlash();
                    if (supportedFlash.size() > 0) {
                        ImageView flashButton = (ImageView)CameraFragmentKot.this.findCachedViewById(R.id.button_flash);
                        if (flashButton != null) {
                            flashButton.setVisibility(View.VISIBLE);
                        }

                        CameraView openedCamera = (CameraView)CameraFragmentKot.this.findCachedViewById(R.id.camera);
                        if (openedCamera != null) {
                            // resetFlash right below replaces this value with the mode stored in
                            // the view model.
                            openedCamera.setFlash(Flash.ON);
                        }

                        CameraFragmentKot.this.resetFlash();
                    } else {
                        ImageView flashButton = (ImageView)CameraFragmentKot.this.findCachedViewById(R.id.button_flash);
                        flashButton.setVisibility(View.GONE);
                    }

                    // Runs on every camera open, so a front-facing choice is restored even when
                    // the view starts on the back lens.
                    CameraFragmentKot.this.checkCameraFace();
                }

                @Override
                public void onPictureTaken(@NotNull PictureResult result) {
                    super.onPictureTaken(result);
                    // Hands the captured bytes to onPicture, which decodes them and moves on to
                    // the preview.
                    CameraFragmentKot.this.onPicture(result.getData());
                }
            });
        }

        CameraView lifecycleCamera = (CameraView)this.findCachedViewById(R.id.camera);
        if (lifecycleCamera != null) {
            // Ties the camera to the view's lifecycle rather than the fragment's, so the camera
            // follows the screen's start, stop and destroy without manual open or close calls.
            lifecycleCamera.setLifecycleOwner(this.getViewLifecycleOwner());
        }

    }

    private final void initViews() {
        ImageView closeButton = (ImageView)this.findCachedViewById(R.id.button_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(@Nullable View view) {
                    CameraFragmentKot.this.requireActivity().onBackPressed();
                }
            });
        }

        ImageView flashButton = (ImageView)this.findCachedViewById(R.id.button_flash);
        if (flashButton != null) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(@Nullable View view) {
                    CameraFragmentKot.this.handleFlashButtonClick();
                }
            });
        }

        ImageButton captureButton = (ImageButton)this.findCachedViewById(R.id.capture_imgbutton);
        if (captureButton != null) {
            // Two filters apply here: DebouncedClickListener first, then checkLastClick's 1500 ms
            // window. Only taps that pass both reach takePicture.
            captureButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(@NotNull View v) {
                    if (!CameraFragmentKot.this.checkLastClick()) {
                        return;
                    }
                    Log.d("CameraTest", "captureClick......");
                    // When StorageUtils reports too little space, no picture is taken and only a
                    // toast appears.
                    if (StorageUtils.hasEnoughSpace(CameraFragmentKot.this.getContext())) {
                        ((CameraView)CameraFragmentKot.this.findCachedViewById(R.id.camera)).takePicture();
                    } else {
                        Toast.makeText(CameraFragmentKot.this.getContext(), "Insufficient storage to save image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        ImageButton flipButton = (ImageButton)this.findCachedViewById(R.id.cameraflip_imagebutton);
        if (flipButton != null) {
            flipButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(@NotNull View v) {
                    CameraView cameraView = (CameraView)CameraFragmentKot.this.findCachedViewById(R.id.camera);
                    if (cameraView != null) {
                        // Flips the preview directly, then informs the view model through
                        // switchCamera so its stored state is updated too.
                        cameraView.toggleFacing();
                    }

                    CameraFragmentKot.this.setToggled(true);
                    CameraFragmentKot.this.getPickerActivityViewModel().switchCamera();
                    CameraFragmentKot fragment = CameraFragmentKot.this;
                    StringBuilder message = new StringBuilder();
                    message.append("ChangeFlash: ");
                    message.append(fragment.getPickerActivityViewModel().getFlashMode());
                    Log.d("CameraState", message.toString());
                }
            });
        }

    }

    /**
     * Only ever moves the preview from back to front. A stored BACK facing with the view on FRONT
     * is left as it is. For example, stored FRONT with the view on BACK toggles the view and sets
     * isToggled, while stored FRONT with the view already on FRONT does nothing.
     */
    private final void checkCameraFace() {
        StringBuilder message = new StringBuilder();
        message.append("checkCameraFace: ");
        message.append(this.pickerActivityViewModel.getCameraFacing());
        message.append(' ');
        message.append(this.isToggled);
        Log.d("CameraState", message.toString());

        // Switch the preview to the front camera if that is the selected facing.
        if (this.pickerActivityViewModel.getCameraFacing() == Settings.CameraFacing.FRONT) {
            CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
            // A missing CameraView yields null, which is never equal to BACK, so no toggle is
            // attempted.
            if ((cameraView != null ? cameraView.getFacing() : null) == Facing.BACK) {
                cameraView = (CameraView)this.findCachedViewById(R.id.camera);
                if (cameraView != null) {
                    cameraView.toggleFacing();
                }

                this.isToggled = true;
            }
        }

    }

    /**
     * The bitmap is not put into the navigation action. The preview gets its image only through
     * the bitmap event posted in saveAndShowPreviewOfCapturedPhoto.
     */
    private final void openPreviewFragment(Bitmap bitmap) {
        NavDirections action = CameraFragmentKotDirections.Companion.actionToPreview();

        try {
            // NavController.navigate throws IllegalArgumentException when the action is unknown
            // from the current destination. Here that becomes a toast instead of a crash.
            this.navController.navigate(action);
        } catch (IllegalArgumentException exception) {
            Context ctx = this.getContext();
            // getContext is null once the fragment is detached, and then the failure passes
            // silently.
            if (ctx != null) {
                Toast.makeText(ctx, "Error : can not take photo", Toast.LENGTH_LONG).show();
            }
        }

        Log.d("workerthread", " commited");
    }

    private final void onPicture(byte[] jpeg) {
        StringBuilder message = new StringBuilder();
        message.append(jpeg.length);
        message.append("");
        Log.d("kotosizenowq", message.toString());
        // No Camera object is passed, since capture goes through CameraView rather than the
        // platform Camera API.
        this.saveAndShowPreviewOfCapturedPhoto(jpeg, (Camera)null);
    }

    private final void setFlashMode(String flashModeTorch) {
        Context context = this.requireContext();
        // The PackageManager camera-flash feature must be present. Otherwise the parameters are
        // left untouched.
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            Camera.Parameters cameraParams = this.params;
            cameraParams.setFlashMode(flashModeTorch);
        }

    }

    private final void handleFlashButtonClick() {
        // Cycling happens first, so the mode read next, the CameraView flash and the icon all
        // reflect the new value.
        this.pickerActivityViewModel.cycleFlashMode();

        Settings.FlashMode flashMode = this.pickerActivityViewModel.getFlashMode();
        StringBuilder message = new StringBuilder();
        message.append("in");
        message.append(flashMode);
        Log.d("whatsapflash", message.toString());
        if (flashMode == Settings.FlashMode.OFF) {
            CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
            if (cameraView != null) {
                cameraView.setFlash(Flash.OFF);
            }

            Log.d("whatsapflash", "off");
        } else if (flashMode == Settings.FlashMode.AUTO) {
            CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
            // CameraView.set with a Flash value applies the same control that setFlash does.
            cameraView.set(Flash.AUTO);
            Log.d("whatsapflash", "audto");
        } else if (flashMode == Settings.FlashMode.ON) {
            CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
            cameraView.setFlash(Flash.ON);
            Log.d("whatsapflash", "on");
        }

        this.checkFlashIcon();
    }

    /**
     * Reapplies the view model's flash mode after the camera opens, so a mode chosen earlier
     * survives reopening and flipping. The icon is refreshed afterwards.
     */
    private final void resetFlash() {
        StringBuilder message = new StringBuilder();
        message.append("resetFlash: ");
        message.append(this.pickerActivityViewModel.getFlashMode());
        Log.d("CameraState", message.toString());

        switch (this.pickerActivityViewModel.getFlashMode()) {
            case ON:
                CameraView cameraView = (CameraView)this.findCachedViewById(R.id.camera);
                cameraView.setFlash(Flash.ON);
                break;
            case AUTO:
                cameraView = (CameraView)this.findCachedViewById(R.id.camera);
                if (cameraView != null) {
                    cameraView.setFlash(Flash.AUTO);
                    break;
                }
                break;
            case OFF:
                cameraView = (CameraView)this.findCachedViewById(R.id.camera);
                if (cameraView != null) {
                    cameraView.setFlash(Flash.OFF);
                    break;
                }
        }

        this.checkFlashIcon();
    }

    // Ignores taps that come within offsetClickTime of the last accepted one.
    private final boolean checkLastClick() {
        // Example: the last accepted tap came at 10,000 ms. A tap at 11,200 ms gives a 1,200 ms
        // gap, is rejected and leaves mLastClickTime unchanged. A tap at 11,600 ms gives 1,600 ms,
        // is accepted and becomes the new reference.
        if (SystemClock.elapsedRealtime() - this.mLastClickTime < this.offsetClickTime) {
            return false;
        } else {
            this.mLastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    private final void saveAndShowPreviewOfCapturedPhoto(byte[] bytes, Camera camera) {
        // Passes 3000 and 3000 as BitmapUtils' size arguments, and the rest of the work runs in
        // its callback.
        BitmapUtils.decodeBitmap(bytes, 3000, 3000, new BitmapUtils.BitmapCallback() {
            @Override
            public final void onBitmapDecoded(Bitmap bitmap) {
                // Drawing with an identity Matrix onto a fresh ARGB_8888 bitmap of the same size
                // gives a mutable copy in that config, whatever config the decoder produced.
                Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Matrix matrix = new Matrix();
                canvas.drawBitmap(bitmap, matrix, null);
                // LiveData.postValue may be called from any thread and delivers on the main
                // thread. The bitmap is posted before navigating, so the value is set by the time
                // the preview destination is reached.
                CameraFragmentKot.this.getPickerActivityViewModel().getBitmapEvent().postValue(resultBitmap);
                CameraFragmentKot.this.openPreviewFragment(resultBitmap);
            }
        });
    }

    /**
     * Chooses the flash button's background drawable from the view model's mode, so the icon
     * matches what resetFlash or handleFlashButtonClick applied.
     */
    private final void checkFlashIcon() {
        Settings.FlashMode flashMode = this.pickerActivityViewModel.getFlashMode();
        if (flashMode == Settings.FlashMode.OFF) {
            ImageView flashButton = (ImageView)this.findCachedViewById(R.id.button_flash);
            flashButton.setBackgroundResource(R.drawable.ic_flash_off);
        } else if (flashMode == Settings.FlashMode.AUTO) {
            ImageView flashButton = (ImageView)this.findCachedViewById(R.id.button_flash);
            flashButton.setBackgroundResource(R.drawable.ic_flash_auto);
        } else if (flashMode == Settings.FlashMode.ON) {
            ImageView flashButton = (ImageView)this.findCachedViewById(R.id.button_flash);
            flashButton.setBackgroundResource(R.drawable.ic_flash_on);
        }

    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            // Empties the map but keeps it allocated, so the next lookup refills it from the new
            // view.
            cache.clear();
        }

    }

    // Looks up a view by id, caching the result until the view is destroyed.
    public View findCachedViewById(int id) {
        // Ids are autoboxed to Integer keys in this raw map.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before onCreateView or after onDestroyView there is no root, so the lookup
                // returns null and nothing is cached.
                return null;
            }

            view = root.findViewById(id);
            // A null result is stored too, but because get then returns null, the next call
            // searches the view tree again.
            this.findViewCache.put(id, view);
        }

        return view;
    }
}
