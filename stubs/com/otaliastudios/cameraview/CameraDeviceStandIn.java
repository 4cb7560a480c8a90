// Stand-in for the camera device, which Robolectric does not have: there CameraView's engine never
// gets a preview surface, so no picture ever comes back from takePicture(). This hands a JPEG to a
// CameraView's listeners the way its engine does when the device returns a picture.
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.PictureFormat;

public class CameraDeviceStandIn {

    public static void deliverPicture(CameraView cameraView, byte[] jpeg) {
        PictureResult.Stub picture = new PictureResult.Stub();
        picture.data = jpeg;
        picture.format = PictureFormat.JPEG;
        picture.facing = cameraView.getFacing();
        cameraView.mCameraCallbacks.dispatchOnPictureTaken(picture);
    }
}
