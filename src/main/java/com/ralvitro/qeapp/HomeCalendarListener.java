/*
 * Calendar listener for a HomeFragment. A tap on an item calls expand(400) on its calendar view.
 * Selecting a day passes that day, converted by the fragment's toDate, to selectDate. The other
 * callbacks have empty bodies, so data updates, week and month changes and calendar clicks do
 * nothing here.
 */
package com.ralvitro.qeapp;

import android.view.View;

import calendar.model.Day;

import com.pelleno.customcalendar.widget.CustomCalendar;

class HomeCalendarListener implements CustomCalendar.CalendarListener {


    final HomeFragment fragment;

    HomeCalendarListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onItemClick(View view) {
        this.fragment.calendarView.expand(400);
    }

    @Override
    public void onDataUpdate() {

    }

    @Override
    public void onWeekChange(int i) {
        }


    @Override
    public void onMonthChange() {

    }

    @Override
    public void onCalendarClick() {

    }

    @Override
    public void onDaySelect() {
        // The selected Day is converted through toDate before it reaches the fragment.
        Day day = this.fragment.calendarView.getSelectedDay();
        this.fragment.selectDate(this.fragment.toDate(day.toCalendarDate()));
    }
}
