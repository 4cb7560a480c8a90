/*
 * Dexter callback for a multi-permission request made for a PermissionFragment. When every
 * requested permission is granted it calls the fragment's openPicker. Otherwise, including a
 * partial grant, it shows a denied dialog through PermissionUtils that points the user to
 * Settings. Rationale prompts are skipped by continuing the request at once.
 */
package app.editor2;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvolix.belbenor.R;

import app.picker.PermissionUtils;

import java.util.List;

public class MediaPermissionListener implements MultiplePermissionsListener {
    public final PermissionFragment fragment;

    public MediaPermissionListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

        if (report.areAllPermissionsGranted()) {
            fragment.openPicker();
        } else {
            PermissionUtils.showPermissionDeniedDialog(fragment.requireActivity(),
                    "Background Eraser does not have access to Photo Library and Camera. Open Settings and enable " +
                            "access.", "Background Eraser", R.style.AlertDialogTheme);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues straight to the system prompt instead of showing a rationale first.
        token.continuePermissionRequest();
    }
}
