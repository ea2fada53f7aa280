/*
 * Immutable 2-D point stamped with a time. velocityFrom divides the straight-line distance by the
 * time elapsed since the start point. For example, (0,0) at time 0 to (3,4) at time 10 gives 0.5.
 */
package com.kyanogen.signatureview.model;

public class TimedPoint {
    public final float x;
    public final float y;

    public final long time;

    public TimedPoint(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    private float distanceTo(TimedPoint endPoint) {
        return (float) Math.sqrt(Math.pow(x - endPoint.x, 2) + Math.pow(y - endPoint.y, 2));
    }

    public float velocityFrom(TimedPoint start) {
        // The long difference is promoted to float, so equal times give Infinity, or NaN when the
        // points coincide.
        return this.distanceTo(start) / (time - start.time);
    }
}
