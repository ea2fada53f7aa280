/*
 * Swipe handler for a HomeFragment's calendar view: swiping up calls collapse(200) and swiping
 * down calls expand(200), while left and right swipes call showNext and showPrevious.
 */
package com.ralvitro.qeapp;

import android.content.Context;

import com.pelleno.customcalendar.view.SwipeTouchListener;

class HomeCalendarView extends SwipeTouchListener {
    final HomeFragment fragment;

    HomeCalendarView(HomeFragment homeFragment, Context context) {
        super(context);
        this.fragment = homeFragment;
    }

    @Override
    public void onSwipeTop() {
        this.fragment.calendarView.collapse(200);
    }

    @Override
    public void onSwipeLeft() {
        this.fragment.calendarView.showNext();
    }

    @Override
    public void onSwipeRight() {
        this.fragment.calendarView.showPrevious();
    }

    @Override
    public void onSwipeBottom() {
        this.fragment.calendarView.expand(200);
    }
}
