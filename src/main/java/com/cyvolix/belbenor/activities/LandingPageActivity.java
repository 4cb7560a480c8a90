/*
 * Sets up the landing screen and then serves as the host for the cut-out editor. onCreate binds
 * the included content and drawer header, starts the purchase controller and the banner, points
 * the shared FragmentNavigator at this activity's container, and loads fonts once. Each entry icon
 * asks for storage permissions and then opens the picker with a listener: one sends the photo to
 * the eraser activity, the other swaps in the editor fragment. The editor's fragments call back
 * through DialogController to share one progress dialog, and back presses are offered to them
 * first.
 */
package com.cyvolix.belbenor.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.cyvitix.billing.controllers.AppPurchaseController;
import com.cyvolix.belbenor.MainActivity;
import com.cyvolix.belbenor.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantanor.kgspicker.PickerLauncher;
import com.lantanor.kgspicker.listener.PickerListener;
import com.lantanor.kgspicker.ui.Picker2Activity;

import java.util.ArrayList;
import java.util.List;

import app.download.AppHelper;
import app.download.FontManager;
import app.editor2.BaseFragment;
import app.editor2.EditorFragment;
import app.fragment.FragmentNavigator;
import app.navigation.DrawerController;
import app.picker.PermissionUtils;
import app.ui.binding.ContentMainBinding;
import app.ui.binding.LandingActivityBinding;
import app.ui.binding.PartialHeaderNavbarBinding;
import app.ui2.DialogController;
import app.util.RemoteConfigHelper;
import kgs.com.promobannerlibrary.AdManager;
import kgs.com.promobannerlibrary.BannerFragment;

/**
 * The landing page: the drawer, the promo banner and the entries to the eraser and the cut-out
 * editor. It hosts the cut-out editor's fragments in its fragment container.
 */
public class LandingPageActivity extends AppCompatActivity implements DialogController {

    /**
     * The subscription product that the pro button buys, launched with the "subs" type.
     */
    public static final String PRO_PRODUCT_ID = "com.kitegames.blurphoto.background.monthly";

    private LandingActivityBinding binding;
    private ContentMainBinding content;
    public DrawerController drawerController;
    public AppPurchaseController purchaseController;
    private ProgressDialog progressDialog;
    /**
     * Tied to the main looper, so runnables passed to postDelayed run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LandingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The content layout is the contentFrame's first child, so it is bound in place and not
        // inflated again.
        content = ContentMainBinding.bind(binding.contentFrame.getChildAt(0));

        content.menuIcon.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));

        // The header is expected to be the drawer's second child; moving it in the layout would
        // break this bind.
        PartialHeaderNavbarBinding header = PartialHeaderNavbarBinding.bind(binding.drawerLayout.getChildAt(1));
        drawerController = new DrawerController(this, binding.drawerLayout,
                header.recyclerViewNavigationDrawer, null, header.imageDrawerHeader, null, null);

        purchaseController = new AppPurchaseController(this);
        // As a lifecycle observer, the controller follows this activity's lifecycle without
        // explicit calls.
        getLifecycle().addObserver(purchaseController);
        content.proButton.setOnClickListener(v -> purchaseController.launchPurchaseFlow(PRO_PRODUCT_ID, "subs"));

        AdManager.getInstance().fetchNativeAd(this);
        // Purchase state is read once here: it hides the pro layout and is passed to the banner,
        // so a purchase made later shows only after the screen is recreated.
        boolean isPurchased = !AppHelper.getPurchasedProductIds(this).isEmpty();
        content.proLayout.setVisibility(isPurchased ? View.GONE : View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_showcase,
                BannerFragment.newInstance(isPurchased, "", RemoteConfigHelper.isNativeAdShown(), false)).commit();

        // Both settings must be in place before a picker result reaches replaceFragmentWithTag,
        // since the navigator uses this activity's manager and container.
        FragmentNavigator.getInstance().setFragmentManager(getSupportFragmentManager());
        FragmentNavigator.getInstance().setContainerId(R.id.fragment_container);
        content.createNewIcon.setOnClickListener(v -> openPicker(new EraserPickerListener()));
        content.cutOutIcon.setOnClickListener(v -> openPicker(new CutOutPickerListener()));

        // The text tool's fonts, bundled and from the server, load once; the downloads are
        // observed on this screen, which hosts the editor.
        FontManager.getInstance().setActivity(this);
        // FontManager is a singleton, so on recreation its entries are already there, and init is
        // skipped only when the list is not empty.
        if (FontManager.getInstance().getFontEntries().isEmpty()) {
            FontManager.getInstance().init();
        }
    }

    /**
     * The editor's screens answer back first: the editor asks to discard, the share screen leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment current = FragmentNavigator.getInstance().getCurrentFragment();
        // A BaseFragment returns true when it consumed the back press; only then does the activity
        // stop and skip its default handling.
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public ProgressDialog createDialog(String title) {
        // Each call replaces the stored dialog, so show and dismiss always act on the dialog
        // created last.
        progressDialog = AppHelper.createProgressDialog(this);
        progressDialog.setMessage(title);
        return progressDialog;
    }

    @Override
    public void showProgressDialog() {
        // Skips showing when there is no dialog or when the activity is finishing and its window
        // is going away.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void postDelayed(long timeMs, @Nullable Runnable run) {
        if (run != null) {
            handler.postDelayed(run, timeMs);
        }
    }

    @Override
    public void dismiss() {
        // Dismissal does nothing when no dialog is showing, so extra calls do no harm.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEditorDiscarded() {
        dismiss();
    }

    @Override
    public void onEditorClosed() {
        // Dropping the reference makes later show and dismiss calls do nothing until createDialog
        // runs again.
        progressDialog = null;
    }

    /**
     * The picker opens once both storage permissions are granted; a denial shows the dialog that
     * leads to the app's settings.
     */
    private void openPicker(PickerListener listener) {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both permissions must be granted; granting only one still leads to the
                        // denial dialog.
                        if (report.areAllPermissionsGranted()) {
                            PickerLauncher.launch(LandingPageActivity.this, listener);
                        } else {
                            PermissionUtils.showPermissionDeniedDialog(LandingPageActivity.this,
                                    getString(R.string.setting_storage), getString(R.string.app_name),
                                    R.style.AlertDialogTheme);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        // Continuing here shows the system prompt again without a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * One photo, from the gallery or the camera, for the eraser.
     */
    private class EraserPickerListener implements PickerListener {
        /**
         * Single-photo selection: minimum and maximum are both 1, the camera is offered, and there
         * is no crop, ads or multi-select.
         */
        @Override
        public int getMinSelectionCount() {
            return 1;
        }

        @Override
        public int getMaxSelectionCount() {
            return 1;
        }

        @Override
        public boolean isCameraEnabled() {
            return true;
        }

        @Override
        public boolean isMultipleSelectionEnabled() {
            return false;
        }

        @Override
        public boolean isAdEnabled() {
            return false;
        }

        @Override
        public boolean isCropEnabled() {
            return false;
        }

        @Override
        public int getInitialTabIndex() {
            return 0;
        }

        @Override
        public String getMediaType() {
            return "image";
        }

        @Override
        public void onImagesPicked(ArrayList<String> paths, Picker2Activity picker) {
            // The picker is finished before moving on, so back from the next screen does not
            // return to it.
            picker.finish();
            Intent intent = new Intent(LandingPageActivity.this, MainActivity.class);
            // Only the first path is used, which is enough because the selection count is fixed at
            // 1. It travels under the "IMAGE" extra.
            intent.putExtra("IMAGE", paths.get(0));
            startActivity(intent);
        }
    }

    /**
     * One photo for the cut-out editor, which opens on it in the fragment container.
     */
    private class CutOutPickerListener extends EraserPickerListener {
        /**
         * Inherits every picker setting from EraserPickerListener and changes only where the
         * chosen photo goes.
         */
        @Override
        public void onImagesPicked(ArrayList<String> paths, Picker2Activity picker) {
            picker.finish();
            // The tag "cut_out" names the editor's entry in the fragment manager.
            FragmentNavigator.getInstance().replaceFragmentWithTag(EditorFragment.newInstance(paths.get(0)), "cut_out");
        }
    }
}
