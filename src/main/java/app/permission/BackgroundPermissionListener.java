/*
 * Handles the outcome of a multi-permission request made with the Dexter library for
 * BelbeNorActivity. When every requested permission is granted, it calls the activity's
 * onPermissionsGranted; if any permission is denied, it shows a dialog pointing the user to
 * Settings. When Dexter asks about a rationale, the request simply continues, so no explanation is
 * shown first.
 */
package app.permission;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.BelbeNorActivity;

import app.picker.PermissionUtils;

import java.util.List;

public class BackgroundPermissionListener implements MultiplePermissionsListener {

    public final BelbeNorActivity activity;

    /**
     * Instantiates a new permission listener.
     *
     * @param eraserActivity the activity that requested the permissions.
     */
    public BackgroundPermissionListener(BelbeNorActivity eraserActivity) {
        activity = eraserActivity;
    }

    /**
     * Checks the status of permissions requested
     *
     * @param multiplePermissionsReport the report object
     */
    @Override
    public void onPermissionsChecked(final MultiplePermissionsReport multiplePermissionsReport) {
        // A partial grant counts as a denial.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            activity.onPermissionsGranted();
        } else {
            PermissionUtils.showPermissionDeniedDialog(activity.context, "Background Eraser does not have access " + "to Photo Library and Camera. Open Settings and enable access.", "Background Eraser", R.style.AlertDialogTheme);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continuing the token lets the system prompt appear without an explanation.
        permissionToken.continuePermissionRequest();
    }
}
