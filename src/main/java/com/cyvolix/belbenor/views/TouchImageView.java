/*
 * Zooms and pans the drawable through one Matrix that holds only a uniform scale and a
 * translation. resetZoom fits and centres the image whenever the drawable or the view size
 * changes. Touch events feed a ScaleGestureDetector for pinch zoom, and the centre of all fingers
 * drives the pan. For example, a 2000x1000 image in a 1000x800 view gets scale 0.5 and offset (0,
 * 150), so a touch at x = 500 maps to column 1000.
 */
package com.cyvolix.belbenor.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with two fingers and moves with one finger while pan is on. The image is
 * fitted and centred until zoomed; getCurrentZoom and getTransForm give the scale and the screen
 * position of the image's top left corner, so a touch at x maps to image column
 * (x - getTransForm().x) / getCurrentZoom().
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix imageMatrix = new Matrix();
    /**
     * A scratch array reused by both getters to avoid allocating on each call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private boolean pan;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        imageMatrix.getValues(values);
        // Reading only MSCALE_X is enough, since the matrix never receives rotation or an uneven
        // scale.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        imageMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * Fits the whole image in the view, centred.
     */
    public void resetZoom() {
        Drawable d = getDrawable();
        // With no drawable or no size yet, nothing is done; onSizeChanged calls again once the
        // view has been measured.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole image inside the view; the translate then centres the
        // leftover space on both axes.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Two fingers zoom about their centre and move the image with it; one finger moves it while
     * pan is on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Averaging every pointer gives the gesture's centre, so two fingers move the image by
        // their midpoint.
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // Moves are applied only when the finger count matches the previous event, so a finger
        // landing or lifting never makes the image jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount && (pan || count > 1)) {
            imageMatrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(imageMatrix);
        }
        lastX = x;
        lastY = y;
        // After a finger lifts, the next move only sets the new centre.
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? -1 : count;
        // Always returns true, so the view receives the whole gesture, including later moves.
        return true;
    }
}
