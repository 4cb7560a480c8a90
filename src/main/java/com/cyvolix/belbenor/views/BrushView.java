/*
 * Draws a touch brush indicator over an image. The indicator is a filled dot, a crosshair ring, or
 * a ring lifted by a separate tap distance, plus a small red marker at the point itself. In the
 * target mode it also draws a green stroke of the path the caller builds through moveTo and
 * lineTo. Every size comes from the screen density truncated to a whole number, and the dot, the
 * ring and the path are all raised by the same amount above the touch point.
 */
package com.cyvolix.belbenor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class BrushView extends AppCompatImageView {

    public DisplayMetrics displayMetrics;

    public float dotRadius;
    public float ringRadius;
    public float centerX;
    public float centerY;
    public float centerRadius;
    /**
     * Compared against the four mode fields below, which the constructors set to 0 through 3.
     */
    public int mode;
    public int modeTransparent;
    public int modeDot;
    public int modeTargetOffset;
    public int modeTarget;
    public int alpha = 200;
    public final float tapOffset;
    public float crosshairOffset;
    public Path path;
    public int density;

    public BrushView(Context context) {
        super(context);
        this.displayMetrics = getResources ().getDisplayMetrics ();
        // The cast truncates: a density of 2.75 becomes 2 and 0.75 becomes 0, which makes every
        // size below zero.
        density = (int)  displayMetrics.density;

        // At density 3 this gives tapOffset 198, crosshairOffset 300, centre (498, 600), dot and
        // ring radius 99 and a centre marker radius of 9.
        tapOffset = 66 * density;
        crosshairOffset = 50 * density * 2;
        centerX = 83 * density * 2;
        centerY = 100 * density * 2;

        dotRadius = 33 * density;
        centerRadius = 3 * density;
        ringRadius = 33 * density;

        modeTransparent = 0;
        modeDot = 1;
        modeTargetOffset = 2;
        modeTarget = 3;
        mode = modeDot;
        path = new Path();
    }

    /**
     * Same setup as the one-argument constructor; this is the constructor used when the view is
     * inflated from layout XML.
     */
    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayMetrics = getResources ().getDisplayMetrics ();
        density = (int)  displayMetrics.density;

        tapOffset = 66 * density;
        crosshairOffset = 50 * density * 2;
        centerX = 83 * density * 2;
        centerY = 100 * density * 2;

        dotRadius = 33 * density;
        centerRadius = 3 * density;
        ringRadius = 33 * density;

        modeTransparent = 0;
        modeDot = 1;
        modeTargetOffset = 2;
        modeTarget = 3;
        mode = modeDot;
        path = new Path();
    }

    /**
     * Only stores the value; nothing is redrawn until the view is invalidated.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shifts the point up by crosshairOffset so the stroke lines up with the raised dot or
     * crosshair rather than the finger; without an earlier moveTo the line starts at the path
     * origin.
     */
    public void lineTo(float x, float y) {
        this.path.lineTo(x, y - this.crosshairOffset);
    }

    /**
     * Clears the previous stroke, so each moveTo starts a new single path.
     */
    public void moveTo(float x, float y) {
        this.path.reset();
        this.path.moveTo(x, y - this.crosshairOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();
        if(this.mode != this.modeTransparent){
            // The path is shown only in target mode, in green at the current alpha with a stroke
            // three density units wide.
            if (this.mode == this.modeTarget) {
                Paint p = new Paint();
                p.setColor(Color.argb(this.alpha, 0, 255, 0));
                p.setStrokeWidth((float) (density*3));
                p.setStyle(Paint.Style.STROKE);
                canvas.drawPath(this.path, p);
            }

            // Red marker at the real touch point. crosshairOffset is positive at any density of 1
            // or more, so at those densities the marker shows in every non-transparent mode, not
            // only the offset mode.
            if (this.crosshairOffset > 0.0F || this.mode == this.modeTargetOffset) {
                Paint p = new Paint();
                p.setColor(Color.argb(255, 255, 0, 0));
                p.setAntiAlias(true);
                canvas.drawCircle(this.centerX, this.centerY, centerRadius, p);
            }

            // Filled dot raised by crosshairOffset; at an alpha of 200 out of 255 the image stays
            // partly visible under it.
            if (this.mode == this.modeDot) {
                Paint p = new Paint();
                p.setColor(Color.argb(this.alpha, 255, 0, 0));
                p.setAntiAlias(true);
                canvas.drawCircle(this.centerX, this.centerY - this.crosshairOffset, dotRadius, p);
            } else if (this.mode == this.modeTarget) {
                Paint p = new Paint();
                p.setColor(Color.argb(this.alpha, 255, 0, 0));
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth((float) (density*4));
                p.setAntiAlias(true);
                canvas.drawCircle(this.centerX, this.centerY - this.crosshairOffset, ringRadius, p);
                p.setStrokeWidth((float) (density*1));
                canvas.drawLine(this.centerX - ringRadius, this.centerY - this.crosshairOffset, this.centerX + ringRadius, this.centerY - this.crosshairOffset, p);
                canvas.drawLine(this.centerX, this.centerY - ringRadius - this.crosshairOffset, this.centerX, this.centerY + ringRadius - this.crosshairOffset, p);
            } else if (this.mode == this.modeTargetOffset) {
                Paint p = new Paint();
                p.setColor(Color.argb(this.alpha, 255, 0, 0));
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth((float) (density*4));
                p.setAntiAlias(true);
                canvas.drawCircle(this.centerX, this.centerY - this.tapOffset, ringRadius, p);
                p.setStrokeWidth((float) (density*1));
                canvas.drawLine(this.centerX - ringRadius, this.centerY - this.tapOffset, this.centerX + ringRadius, this.centerY - this.tapOffset, p);
                canvas.drawLine(this.centerX, this.centerY - ringRadius - tapOffset, this.centerX, this.centerY + ringRadius - this.tapOffset, p);
            }
        } else {
            // Transparent mode draws no marker, dot, ring or path.
            System.out.println("dhaka TRANSPARENT");
            canvas.drawColor(Color.TRANSPARENT);
        }
    }
}
