/*
 * Point with in-place normalising and a signed angle in degrees from one direction to another.
 */
package com.cyvolix.belbenor.views;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    public void normalize() {
        float length = (float) Math.sqrt(this.x * this.x + this.y * this.y);
        this.x /= length;
        this.y /= length;
    }

    /**
     * Normalises both arguments in place, so the callers' vectors change; a zero-length vector
     * becomes NaN.
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        return (float) ((Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x)) * (180.0 / Math.PI));
    }
}
