// Touch listener of the CustomCalendar widget that turns flings into four swipe callbacks; the
// app subclasses it (HomeCalendarView) to page, fold and unfold the calendar.
package com.pelleno.customcalendar.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * onTouch returns true only for the event that completes a swipe, so the view it is set on still
 * handles taps. A fling counts as a swipe when it travels at least SWIPE_DISTANCE pixels along its
 * main axis at SWIPE_VELOCITY pixels per second or more.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;
    private boolean swiped;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without true here the detector never reports the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                swiped = onFlingBetween(e2.getX() - e1.getX(), e2.getY() - e1.getY(), velocityX, velocityY);
                return swiped;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        swiped = false;
        gestureDetector.onTouchEvent(event);
        return swiped;
    }

    /**
     * The larger of the two moves decides between a horizontal and a vertical swipe.
     */
    private boolean onFlingBetween(float diffX, float diffY, float velocityX, float velocityY) {
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                return false;
            }
            if (diffX > 0) {
                onSwipeRight();
            } else {
                onSwipeLeft();
            }
        } else {
            if (Math.abs(diffY) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                return false;
            }
            if (diffY > 0) {
                onSwipeBottom();
            } else {
                onSwipeTop();
            }
        }
        return true;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
