/*
 * Shows progress as a clockwise arc starting at twelve o'clock, with an optional percentage in the
 * middle. setProgress animates the stored sweep angle toward the target, and each animation frame
 * invalidates the view. onDraw reads the current size and sweep, then draws the arc and the text
 * with one shared Paint. Because the Paint is shared, each draw step resets the settings it needs.
 */
package com.cyvolix.belbenor.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
    /**
     * -90 degrees points straight up, so the arc starts at the top.
     */
    public final float startAngle = -90f;
    /**
     * sweepAngle is the only progress state; getProgress and the text are both derived from it.
     */
    public float sweepAngle = 0f, maxAngle = 360f;
    public int width, height;
    public int progressWidth = 20;
    public int progressColor = 0xFF000000;
    public int textColor = 0xFF000000;
    public int animationDuration = 400; //Millis
    public int maxProgress = 100;
    public boolean showText = true;
    public boolean roundCap = true;

    public final Paint paint;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateSize();
        drawProgressArc(canvas);
        if (showText) {
            drawProgressText(canvas);
        }

    }

    private void drawProgressArc(Canvas canvas) {
        final int smallest = Math.min(width, height);
        // Insets the oval by half the stroke so the stroke stays inside the view. A 300 by 200
        // view with width 20 gets the oval (10, 10, 190, 190), a square anchored at the top-left.
        float offset = (float)(progressWidth / 2.0);
        RectF circleOval = new RectF(offset, offset, smallest-offset, smallest-offset);

        paint.setColor(progressColor);
        paint.setStrokeWidth((float) progressWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(circleOval, startAngle, sweepAngle, false, paint);
    }

    private void drawProgressText(Canvas canvas) {
        paint.setTextSize(Math.min(width, height) / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        int xPos = canvas.getWidth() / 2;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred vertically.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        String text = angleToProgress(sweepAngle) + "%";
        canvas.drawText(text, xPos, yPos, paint);
    }


    /**
     * Truncates: 179.9 degrees with the default range is 49.97, shown as 49%.
     */
    private int angleToProgress(float angle) {
        return (int) (angle * maxProgress / maxAngle);

    }

    /**
     * With the defaults each unit is 3.6 degrees, so 45 maps to 162.
     */
    private float progressToAngle(int progress) {
        return maxAngle / (float) maxProgress * progress;
    }

    private void updateSize() {
        this.width = getWidth();
        this.height = getHeight();
    }

    /**
     * Starts from the current sweep, which is the mid-animation value if an earlier animation is
     * still running, and decelerates to the target over animationDuration ms. The value isn't
     * clamped: 150 gives 540 degrees, which drawArc shows as a full circle and the text as 150%.
     */
    public void setProgress(int value) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(sweepAngle, progressToAngle(value));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();

    }

    /**
     * Returns the progress for the sweep being drawn now, so right after setProgress it reports
     * the old value until the animation moves on.
     */
    public int getProgress() {
        return angleToProgress(sweepAngle);
    }

    /**
     * These setters only store the value and request a redraw; the arc inset follows a new width
     * on the next draw.
     */
    public void setProgressWidth(int width) {
        this.progressWidth = width;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setRoundCap(boolean roundCap) {
        this.roundCap = roundCap;
        invalidate();
    }


}
