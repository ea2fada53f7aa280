/*
 * Keeps the fragment's loaded data in step with the AdapterView's selection by calling
 * cargarJornadas with a formatted date on every change.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.MesesItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.Date;

class MesesSelectedListener implements android.widget.AdapterView.OnItemSelectedListener{

    final ControlLaboralFragment fragment;

    MesesSelectedListener(ControlLaboralFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MesesItem item = (MesesItem) parent.getItemAtPosition(position);
        // The month's date is formatted by Utilidades before it reaches cargarJornadas.
        fragment.cargarJornadas(Utilidades.formatDate(item.getFecha()));
    }

    /**
     * With nothing selected it uses new Date(), the current moment, formatted the same way, so
     * cargarJornadas still receives a date.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        fragment.cargarJornadas(Utilidades.formatDate(new Date()));
    }
}
