/*
 * Date picker callback that writes the picked date into the fragment's calendar and passes the
 * calendar to actualizarFecha with true.
 */
package com.ralvitro.qeapp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ParteIncidenciasDateListener implements DatePickerDialog.OnDateSetListener {

    final ParteIncidenciasFragment fragment;

    ParteIncidenciasDateListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, as Calendar.set expects, so the value passes through
        // unchanged.
        fragment.calendario.set(year, month, day);
        fragment.actualizarFecha(fragment.calendario, true);
    }
}
