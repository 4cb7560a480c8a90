/*
 * Wraps a FrameLayout that, while its flag is set, claims every touch before its children can see
 * it. The flag starts off, which leaves normal child dispatch untouched.
 */
package com.cyvolix.belbenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that, while intercepting is on, keeps touches from its children.
 */
public class TouchEventInterceptorLayout extends FrameLayout {

    private boolean interceptTouch = false;

    public TouchEventInterceptorLayout(Context context) {
        super(context);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true routes the rest of the gesture to this layout's own onTouchEvent;
        // children in the middle of a gesture receive ACTION_CANCEL.
        return interceptTouch || super.onInterceptTouchEvent(event);
    }
}
