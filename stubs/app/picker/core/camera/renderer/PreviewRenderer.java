package app.picker.core.camera.renderer;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.picker.core.camera.listener.CameraCallback;

/**
 * Draws the latest NV21 preview frame full screen, turned upright for a portrait screen and
 * mirrored for the front camera. The Y plane and the interleaved VU plane go into two textures that
 * the fragment shader turns into RGB.
 */
public class PreviewRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER = "attribute vec4 position; attribute vec2 coord; varying vec2 t;"
            + " void main() { gl_Position = position; t = coord; }";
    private static final String FRAGMENT_SHADER = "precision mediump float; varying vec2 t;"
            + " uniform sampler2D yPlane; uniform sampler2D vuPlane;"
            + " void main() { float y = texture2D(yPlane, t).r; vec4 vu = texture2D(vuPlane, t);"
            + " float v = vu.r - 0.5; float u = vu.a - 0.5;"
            + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
    // Screen corners bottom-left, bottom-right, top-left, top-right, and the frame's corners they show.
    private static final float[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] BACK_COORDS = {1, 1, 1, 0, 0, 1, 0, 0};
    private static final float[] FRONT_COORDS = {1, 0, 1, 1, 0, 0, 0, 1};

    private final int frameWidth;
    private final int frameHeight;
    private CameraCallback callback;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private byte[] frame;
    private int program;
    private final int[] textures = new int[2];

    public PreviewRenderer(Context context, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public synchronized void updateFrame(byte[] nv21) {
        frame = nv21;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (callback != null) {
            callback.onCameraReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        byte[] nv21;
        synchronized (this) {
            nv21 = frame;
        }
        if (nv21 == null) {
            return;
        }
        int ySize = frameWidth * frameHeight;
        GLES20.glUseProgram(program);
        upload(0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, ByteBuffer.wrap(nv21, 0, ySize));
        upload(1, GLES20.GL_LUMINANCE_ALPHA, frameWidth / 2, frameHeight / 2,
                ByteBuffer.wrap(nv21, ySize, ySize / 2).slice());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yPlane"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vuPlane"), 1);
        attribute("position", QUAD);
        attribute("coord", cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? FRONT_COORDS : BACK_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(int unit, int format, int width, int height, ByteBuffer pixels) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, pixels);
    }

    private void attribute(String name, float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
