// Stand-in for the camera screen's GL preview renderer (a renderer is not rebuilt): it reports the
// camera ready when its surface is made, and draws nothing.
// CameraActivity's setupPreview, which makes it, has no caller; CameraView shows the preview.
package app.picker.core.camera.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.picker.core.camera.listener.CameraCallback;

public class PreviewRenderer implements GLSurfaceView.Renderer {

    private CameraCallback callback;

    public PreviewRenderer(Context context, int frameWidth, int frameHeight) {
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setCameraFacing(int cameraFacing) {
    }

    public void updateFrame(byte[] nv21) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (callback != null) {
            callback.onCameraReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
