/*
 * Wraps a FrameLayout whose whole subtree is switched on and off for touch through one flag that
 * starts off. While the flag is false, dispatch returns false without reaching any child, so the
 * parent offers the event to the views underneath.
 */
package com.cyvolix.belbenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * An overlay that takes touches only while its touch handling is switched on; otherwise touches
 * pass through to the views under it.
 */
public class TouchEventControllerView extends FrameLayout {

    private boolean touchEnable = false;

    public TouchEventControllerView(Context context) {
        super(context);
    }

    public TouchEventControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The short-circuit skips super entirely when touch is off, so neither the children nor
        // this view see the event.
        return touchEnable && super.dispatchTouchEvent(event);
    }
}
