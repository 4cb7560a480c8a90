/*
 * Runs a photo-capture screen on a CameraView. onCreate takes the shared PickerViewModel and
 * CaptureState, and onViewCreated wires the buttons, registers a camera listener and binds the
 * view to the view lifecycle. Flash presses cycle the stored mode and push it to the camera and
 * the icon, and the flip button toggles the view and the stored facing together. Each time the
 * camera opens, the stored flash and facing are applied again. A capture must pass a 1,500 ms gate
 * and a storage check; its bytes are then decoded, copied into CaptureState and shown by adding a
 * preview fragment on the back stack.
 */
package app.camera.ui;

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
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentTransaction;

import com.cyvolix.belbenor.R;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import app.picker.lib.camera.datamodel.Orientation;
import app.download.StorageUtils;
import app.image.DebouncedClickListener;
import app.image.Settings;
import app.media.BitmapUtils;
import app.media.CameraStateFactory;
import app.media.CaptureState;
import app.media.CaptureStateHolder;
import app.picker.viewmodel.PickerViewModel;
import app.picker2.SelectionCallback;


import java.util.HashMap;
import java.util.Collection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Capture screen. It wires the close, flash, capture and flip buttons, and opens a preview
 * fragment once a photo is decoded. Flash and facing choices are kept in PickerViewModel.
 */
public final class CameraFragment extends Fragment implements Camera.PreviewCallback {
      /**
       * Maps view ids to views found under getView(). It is created on the first findViewCached
       * call and emptied in onDestroyView, so it only holds views of the current view hierarchy.
       */
      public HashMap viewCache;
      public final int cameraId = 1;
      public Camera.Parameters cameraParameters;
      @NotNull
      public static final CameraFragment.Companion COMPANION = new CameraFragment.Companion((DefaultConstructorMarker)null);
      /**
       * Set only through setPickerCallback, normally by Companion.newInstance. getPickerCallback
       * throws UninitializedPropertyAccessException while it is null, while showPreview reads the
       * field itself.
       */
      @NotNull
      public SelectionCallback pickerCallback;
      /**
       * Assigned in onCreate from CaptureStateHolder. decodeAndSavePhoto writes each decoded photo
       * copy into it before the preview fragment is added.
       */
      @NotNull
      public CaptureState captureState;
      /**
       * Assigned in onCreate from CameraStateFactory. It holds the flash mode and camera facing
       * that the flash, flip and camera-open paths read and change. Each accessor here throws
       * UninitializedPropertyAccessException if it is reached before onCreate.
       */
      @NotNull
      public PickerViewModel pickerViewModel;
      @NotNull
      public Orientation photoOrientation;
      public int captureCount;
      /**
       * Set to true by the flip button and by resetFacingIfFront when it toggles the view. Nothing
       * here sets it back to false, and onPause only logs it.
       */
      public boolean facingSwitched;
      /**
       * Measured on the SystemClock.elapsedRealtime() clock in milliseconds. It starts at 0 and
       * moves only when a capture is accepted.
       */
      public long lastCaptureTime;
      public final long captureIntervalMs = 1500L;
      /**
       * The layout returned by onCreateView; findViewCached searches getView() rather than this
       * field.
       */
      @Nullable
      public View rootView;

      /**
       * newInstance uses this constructor. It leaves the callback, view model and capture state
       * unset, so setPickerCallback and onCreate must fill them before any listener runs.
       */
      public CameraFragment() {
            this.photoOrientation = Orientation.PotraitUp;
      }

      /**
       * The marker argument is ignored; this only delegates to the no-arg constructor.
       */
      public CameraFragment(DefaultConstructorMarker constructorMarker) {
            this();
      }

      /**
       * The static methods below forward to private instance methods, and the anonymous listeners
       * further down call them with CameraFragment.this.
       */
      public static final void refreshFacing(CameraFragment fragment) {
            fragment.resetFacingIfFront();
      }

      public static final boolean checkCaptureAllowed(CameraFragment fragment) {
            return fragment.isCaptureAllowed();
      }

      public static final void onFlashClicked(CameraFragment fragment) {
            fragment.applyFlashMode();
      }

      public static final void onPhotoBytes(CameraFragment fragment, byte[] bytes) {
            fragment.handlePhotoBytes(bytes);
      }

      public static final void displayPreview(CameraFragment fragment, Bitmap bitmap) {
            fragment.showPreview(bitmap);
      }

      public static final void restoreFlashMode(CameraFragment fragment) {
            fragment.setFlashFromState();
      }

      /**
       * Runs after the camera opens. If the stored facing is FRONT but the view reports BACK, it
       * calls the view's toggleFacing() and records facingSwitched. A view already on FRONT is left alone.
       */
      private final void resetFacingIfFront() {

            PickerViewModel stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }

            // Only a stored FRONT choice is acted on. With BACK stored, a view showing FRONT is
            // not toggled back here.
            if (stateUtils.getCameraFacing() == Settings.CameraFacing.FRONT) {
                  CameraView cam = (CameraView) this.findViewCached(R.id.camera);
                  // A missing camera view yields a null facing, so nothing toggles and
                  // facingSwitched stays as it was.
                  Facing facing = cam != null ? cam.getFacing() : null;
                  if (facing == Facing.BACK) {
                        cam = (CameraView) this.findViewCached(R.id.camera);
                        if (cam != null) {
                              cam.toggleFacing();
                        }

                        this.facingSwitched = true;
                  }
            }

      }

      /**
       * Shows the drawable that matches the stored flash mode; any other mode leaves the button
       * background unchanged. checkNotNull throws NullPointerException if the layout has no flash
       * button. It runs at the end of both applyFlashMode and setFlashFromState, so the icon
       * follows the mode that was just applied.
       */
      private final void updateFlashIcon() {
            PickerViewModel stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }

            Settings.FlashMode flashMode = stateUtils.getFlashMode();
            ImageView flashButton;
            if (flashMode == Settings.FlashMode.OFF) {
                  flashButton = (ImageView)this.findViewCached(R.id.button_flash);
                  Intrinsics.checkNotNull(flashButton);
                  flashButton.setBackgroundResource(R.drawable.ic_flash_off);
            } else if (flashMode == Settings.FlashMode.AUTO) {
                  flashButton = (ImageView)this.findViewCached(R.id.button_flash);
                  Intrinsics.checkNotNull(flashButton);
                  flashButton.setBackgroundResource(R.drawable.ic_flash_auto);
            } else if (flashMode == Settings.FlashMode.ON) {
                  flashButton = (ImageView)this.findViewCached(R.id.button_flash);
                  Intrinsics.checkNotNull(flashButton);
                  flashButton.setBackgroundResource(R.drawable.ic_flash_on);
            }

      }

      // Debounces captures: allows one capture per captureIntervalMs
      private final boolean isCaptureAllowed() {
            // Example: with lastCaptureTime 10,000, a press at 11,200 gives 1,200 < 1,500 and is
            // refused without moving the timestamp. A press at 11,600 gives 1,600, is accepted and
            // stores 11,600. Because lastCaptureTime starts at 0, the first press passes once the
            // device has been up for 1,500 ms.
            if (SystemClock.elapsedRealtime() - this.lastCaptureTime < this.captureIntervalMs) {
                  return false;
            }
            this.lastCaptureTime = SystemClock.elapsedRealtime();
            return true;
      }

      /**
       * Runs on each flash press. The view model first moves to its next flash mode, then the new
       * value is read back and pushed to the camera and the icon. The order of the modes comes
       * from cycleFlashMode.
       */
      private final void applyFlashMode() {

            PickerViewModel stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }
            stateUtils.cycleFlashMode();
            stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }
            Settings.FlashMode flashMode = stateUtils.getFlashMode();
            Log.d("whatsapflash", "in" + flashMode);
            CameraView cameraView;
            // OFF skips a missing camera view, but the AUTO and ON branches throw
            // NullPointerException through checkNotNull when it is absent. AUTO is applied through
            // CameraView.set instead of setFlash.
            if (flashMode == Settings.FlashMode.OFF) {

                  cameraView = (CameraView)this.findViewCached(R.id.camera);
                  if (cameraView != null) {
                        cameraView.setFlash(Flash.OFF);
                  }
                  Log.d("whatsapflash", "off");

            } else if (flashMode == Settings.FlashMode.AUTO) {

                  cameraView = (CameraView)this.findViewCached(R.id.camera);
                  Intrinsics.checkNotNull(cameraView);
                  cameraView.set(Flash.AUTO);
                  Log.d("whatsapflash", "audto");
            } else if (flashMode == Settings.FlashMode.ON) {
                  cameraView = (CameraView)this.findViewCached(R.id.camera);
                  Intrinsics.checkNotNull(cameraView);
                  cameraView.setFlash(Flash.ON);
                  Log.d("whatsapflash", "on");
            }



            // Refreshing the icon last keeps it matched to the mode that was just stored and
            // applied.
            this.updateFlashIcon();
      }

      /**
       * Must run after the view exists, because each lookup goes through getView(); onViewCreated
       * calls it. A button missing from the layout simply gets no listener.
       */
      private final void setupClickListeners() {

            ImageView closeButton = (ImageView)this.findViewCached(R.id.button_close);
            if (closeButton != null) {
                  closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(@Nullable View it) {
                              // Close goes through the activity's back handling rather than
                              // removing this fragment directly.
                              CameraFragment.this.requireActivity().onBackPressed();
                        }
                  });
            }


              ImageView flashButton = (ImageView)this.findViewCached(R.id.button_flash);
            if (flashButton != null) {
                  flashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(@Nullable View it) {
                              CameraFragment.onFlashClicked(CameraFragment.this);
                        }
                  });
            }




             // Capture is gated twice: DebouncedClickListener plus the 1,500 ms check. Storage is
             // checked before takePicture() is called; when it is short, only a toast is shown.
             ImageButton  capButton = (ImageButton) this.findViewCached(R.id.capture_imgbutton);
            if (capButton != null) {
                  capButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onSingleClick(@NotNull View v) {
                              Intrinsics.checkNotNullParameter(v, "v");
                              // A press refused by the 1,500 ms gate returns before the storage
                              // check and does not restart the interval.
                              if (!checkCaptureAllowed(CameraFragment.this)) {
                                    return;
                              }

                              Log.d("CameraTest","captureClick......");

                              // takePicture only starts the capture. The bytes arrive later in
                              // onPictureTaken of the listener registered in onViewCreated.
                              if (StorageUtils.hasEnoughSpace(CameraFragment.this.getContext())) {
                                  ((CameraView) CameraFragment.this.findViewCached(R.id.camera)).takePicture();
                              } else {
                                  Toast.makeText(CameraFragment.this.getContext(), "Insufficient storage to save image", Toast.LENGTH_SHORT).show();
                              }
                        }
                  });
            }



           ImageButton  flipButton = (ImageButton)this.findViewCached(R.id.cameraflip_imagebutton);
            if (flipButton != null) {
                  flipButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onSingleClick(@NotNull View v) {
                              Intrinsics.checkNotNullParameter(v, "v");

                              CameraView cameraView = (CameraView) CameraFragment.this.findViewCached(R.id.camera);
                              if (cameraView != null) {
                                    cameraView.toggleFacing();
                              }
                              // The stored facing is switched along with the view, so
                              // resetFacingIfFront on the next camera open compares against the
                              // same side. facingSwitched is set even when no camera view was
                              // found.
                              CameraFragment.this.setFacingSwitched(true);
                              CameraFragment.this.getPickerViewModel().switchCamera();
                        }
                  });
            }
      }

      /**
       * Logs the byte count and starts decoding; a null array throws at bytes.length. No Camera
       * object comes with a picture result, so null is passed on.
       */
      private final void handlePhotoBytes(byte[] bytes) {
            Log.d("kotosizenowq",""+bytes.length);
            this.decodeAndSavePhoto(bytes, null);
      }

      /**
       * Builds the preview fragment from the picker callback alone. The bitmap argument is not
       * handed to it; the copy is already in CaptureState at this point.
       */
      private final void showPreview(Bitmap bitmap) {
            Fragment previewFragment;
            try {

                   previewFragment = PreviewFragments.Companion.create(this.pickerCallback);

                  FragmentActivity activity = this.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                   FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                  Intrinsics.checkNotNullExpressionValue(transaction, "requireActivity().suppor\u2026anager.beginTransaction()");
                  // The preview is added over R.id.container instead of replacing this fragment,
                  // and it is pushed on the back stack as PREVIEW_FRAGMENT, so back pops it and
                  // returns to the camera. commit() schedules the transaction rather than running
                  // it at once.
                  transaction.add(R.id.container, previewFragment).addToBackStack("PREVIEW_FRAGMENT").commit();
            } catch (IllegalArgumentException e) {
                  Context context = this.getContext();
                  if (context != null) {
                        Toast.makeText(context, "Error : can not take photo", Toast.LENGTH_LONG).show();
                  }
            }
            Log.d("workerthread"," "+" commited");
      }

      /**
       * Applies the stored mode without cycling it; the camera-open listener calls it. ON throws
       * NullPointerException if the camera view is missing, while AUTO and OFF skip it. A null
       * mode makes the switch itself throw NullPointerException.
       */
      private final void setFlashFromState() {
            PickerViewModel stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }

            Settings.FlashMode flashMode = stateUtils.getFlashMode();
            CameraView cameraView;
            switch (flashMode) {
                  case ON:
                        cameraView = (CameraView)this.findViewCached(R.id.camera);
                        Intrinsics.checkNotNull(cameraView);
                        cameraView.setFlash(Flash.ON);
                        break;
                  case AUTO:
                        cameraView = (CameraView)this.findViewCached(R.id.camera);
                        if (cameraView != null) {
                              cameraView.setFlash(Flash.AUTO);
                        }
                        break;
                  case OFF:
                        cameraView = (CameraView)this.findViewCached(R.id.camera);
                        if (cameraView != null) {
                              cameraView.setFlash(Flash.OFF);
                        }
                        break;
                  default:
            }

            this.updateFlashIcon();
      }

      private final void decodeAndSavePhoto(byte[] data, Camera camera) {
            // Runs when BitmapUtils delivers the decoded image. The image is redrawn with an
            // identity matrix into a new ARGB_8888 bitmap of the same width and height, so the
            // stored copy is a separate mutable bitmap whatever config the decoder produced. It is
            // stored in CaptureState before the preview fragment is added.
            BitmapUtils.BitmapCallback callback = new BitmapUtils.BitmapCallback() {
                  @Override
                  public final void onBitmapDecoded(Bitmap bitmap) {
                        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                        final Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Intrinsics.checkNotNullExpressionValue(copy, "Bitmap.createBitmap(bitm\u20268 // Config\n            )");
                        (new Canvas(copy)).drawBitmap(bitmap, new Matrix(), null);
                        CameraFragment.this.getCaptureState().setCaptureBitmap(copy);
                        CameraFragment.displayPreview(CameraFragment.this, copy);
                  }
            };
            // Decoding is left to BitmapUtils, with the two 3000 arguments and the callback above.
            BitmapUtils.decodeBitmap(data,3000,3000,callback);
      }

      private final void setCameraFlashMode(String flashMode) {
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            if (context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                  Camera.Parameters parameters = this.cameraParameters;
                  Intrinsics.checkNotNull(parameters);
                  parameters.setFlashMode(flashMode);
            }

      }

      /**
       * The getters for pickerViewModel, pickerCallback and captureState throw
       * UninitializedPropertyAccessException while their field is null. Their setters reject null
       * through checkNotNullParameter.
       */
      @NotNull
      public final PickerViewModel getPickerViewModel() {
            PickerViewModel stateUtils = this.pickerViewModel;
            if (stateUtils == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerViewModel");
            }

            return stateUtils;
      }

      public final void setPickerViewModel(@NotNull PickerViewModel pickerViewModel) {
            Intrinsics.checkNotNullParameter(pickerViewModel, "<set-?>");
            this.pickerViewModel = pickerViewModel;
      }

      /**
       * Starts as PotraitUp from the constructor; in this class it is only read and written
       * through this getter and setter.
       */
      @NotNull
      public final Orientation getPhotoOrientation() {
            return this.photoOrientation;
      }

      public final void setPhotoOrientation(@NotNull Orientation photoOrientation) {
            Intrinsics.checkNotNullParameter(photoOrientation, "<set-?>");
            this.photoOrientation = photoOrientation;
      }

      @NotNull
      public final SelectionCallback getPickerCallback() {
            SelectionCallback callback = this.pickerCallback;
            if (callback == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pickerCallback");
            }

            return callback;
      }

      public final void setPickerCallback(@NotNull SelectionCallback pickerCallback) {
            Intrinsics.checkNotNullParameter(pickerCallback, "<set-?>");
            this.pickerCallback = pickerCallback;
      }

      @NotNull
      public final CaptureState getCaptureState() {
            CaptureState captureState = this.captureState;
            if (captureState == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("captureState");
            }

            return captureState;
      }

      public final void setCaptureState(@NotNull CaptureState captureState) {
            Intrinsics.checkNotNullParameter(captureState, "<set-?>");
            this.captureState = captureState;
      }

      public final boolean isFacingSwitched() {
            return this.facingSwitched;
      }

      public final void setFacingSwitched(boolean facingSwitched) {
            this.facingSwitched = facingSwitched;
      }

      /**
       * The view model and capture state come from the INSTANCE holders instead of being built
       * here. This runs before onViewCreated, so both are set before any listener reads them
       * through the throwing getters.
       */
      @Override
      public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.d("22_04_21","on Create camera");
            this.pickerViewModel = CameraStateFactory.INSTANCE.getCameraState();
            this.captureState = CaptureStateHolder.INSTANCE.getCaptureState();
      }

      @Override
      @Nullable
      public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            this.rootView = inflater.inflate(R.layout.fragment_camera, container, false);
            Log.d("22_04_21","on Create View camera");
            return this.rootView;
      }



      @Override
      public void onDestroyView() {
            super.onDestroyView();
            // Emptying the cache after the view is destroyed stops findViewCached from returning
            // views of the old hierarchy once the view is recreated.
            this.clearViewCache();
      }

      @Override
      public void onPause() {
            Log.d("CameraState", "onPause: " + this.facingSwitched);
            super.onPause();
      }

      @Override
      public void onPreviewFrame(@NotNull byte[] data, @NotNull Camera camera) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(camera, "camera");

      }

      @Override
      public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(view, "view");
            super.onViewCreated(view, savedInstanceState);

            Log.d("22_04_21","on View Created");

            // Buttons are wired first, then the camera listener is added, and only then is the
            // CameraView given its lifecycle owner. This way onCameraOpened is already registered
            // when lifecycle events reach the view.
            this.setupClickListeners();
              Log.d("cameraTest","oncreateview");

                                    CameraView camView= (CameraView) findViewCached(R.id.camera);
                                    if (camView != null) {
                                          // Any supported flash mode shows the button. Flash is
                                          // first set to ON and then the stored mode is reapplied
                                          // over it. With no modes the button is hidden. Either
                                          // way, facing is then reconciled with the stored choice.
                                          camView.addCameraListener(new CameraListener() {
                                                @Override
                                                public void onCameraOpened(@NotNull CameraOptions options) {
                                                      Intrinsics.checkNotNullParameter(options, "options");
                                                      Log.d("cameraTest","opencamera "+ (CameraView) findViewCached(R.id.camera));
                                                      Collection<Flash> supportedFlash = options.getSupportedFlash();
                                                      Intrinsics.checkNotNullExpressionValue(supportedFlash, "options.supportedFlash");
                                                      if (supportedFlash.size() > 0) {
                                                            ImageView flashButton = (ImageView)findViewCached(R.id.button_flash);
                                                            if (flashButton != null) {
                                                                  flashButton.setVisibility(View.VISIBLE);
                                                            }
                                                            CameraView camView1= (CameraView) findViewCached(R.id.camera);
                                                            if (camView1 != null) {
                                                                  camView1.setFlash(Flash.ON);
                                                            }
                                                            CameraFragment.restoreFlashMode(CameraFragment.this);
                                                      } else {
                                                            ImageView flashButton = (ImageView)findViewCached(R.id.button_flash);
                                                            // Unlike the branch above, this path requires the
                                                            // flash button: checkNotNullExpressionValue throws
                                                            // NullPointerException if it is missing.
                                                            Intrinsics.checkNotNullExpressionValue(flashButton, "button_flash");
                                                            flashButton.setVisibility(View.GONE);
                                                      }

                                                      CameraFragment.refreshFacing(CameraFragment.this);
                                                }

                                                @Override
                                                public void onPictureTaken(@NotNull PictureResult result) {
                                                      Intrinsics.checkNotNullParameter(result, "result");
                                                      super.onPictureTaken(result);
                                                      // The picture bytes go to handlePhotoBytes, then to
                                                      // decodeAndSavePhoto, and reach showPreview from the
                                                      // decode callback.
                                                      CameraFragment.onPhotoBytes(CameraFragment.this, result.getData());
                                                }
                                          });
                                    }
                                    CameraView lifecycleCamView = (CameraView) findViewCached(R.id.camera);
                                    if (lifecycleCamView != null) {
                                          // Uses the view lifecycle owner rather than the
                                          // fragment, so the camera follows the view, which is
                                          // destroyed and recreated while the fragment can stay
                                          // alive on the back stack.
                                          lifecycleCamView.setLifecycleOwner(this.getViewLifecycleOwner());
                                    }
      }

      /**
       * Does nothing if the cache was never created.
       */
      public void clearViewCache() {
            HashMap cache = this.viewCache;
            if (cache != null) {
                  cache.clear();
            }

      }

      /**
       * Before onCreateView or after onDestroyView, getView() is null, so the lookup returns null
       * and caches nothing. A found view is cached under its boxed id. A null from findViewById is
       * stored too, but get cannot tell it from an absent key, so that id is searched again on the
       * next call. For example, the first call for R.id.camera searches the tree, and later calls
       * return the stored view until the cache is cleared.
       */
      public View findViewCached(int viewId) {
            if (this.viewCache == null) {
                  this.viewCache = new HashMap();
            }

            Object cached = this.viewCache.get(viewId);
            if (cached == null) {
                  View root = this.getView();
                  if (root == null) {
                        return null;
                  }

                  cached = root.findViewById(viewId);
                  this.viewCache.put(viewId, cached);
            }

            return (View)cached;
      }



      /**
       * newInstance builds the fragment with the no-arg constructor and then sets its picker
       * callback; without that step getPickerCallback would throw. The two constructors hold no
       * state.
       */
      public static final class Companion {
            @NotNull
            public final Fragment newInstance(@NotNull SelectionCallback pickerCallback) {
                  Intrinsics.checkNotNullParameter(pickerCallback, "pickerCallback");
                  CameraFragment fragment = new CameraFragment();
                  fragment.setPickerCallback(pickerCallback);
                  return fragment;
            }

            public Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                  this();
            }
      }
}
