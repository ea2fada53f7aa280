package com.ralvitro.qeapp.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FechaSetListener implements DatePickerDialog.OnDateSetListener {

    final JustificarFaltaFragment fragment;

    FechaSetListener(JustificarFaltaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        fragment.calendar.set(year, month, day);
        fragment.updateFecha(fragment.calendar);
    }
}
