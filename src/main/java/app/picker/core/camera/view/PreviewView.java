/*
 * Requests an OpenGL ES 2 context in the constructor, which has to happen before setRenderer is
 * called.
 */
package app.picker.core.camera.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2 surface that the camera preview is drawn on.
 */
public class PreviewView extends GLSurfaceView {

    public PreviewView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
