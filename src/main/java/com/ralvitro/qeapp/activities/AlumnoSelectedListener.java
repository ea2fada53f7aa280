/*
 * Handles item selection on an adapter view for DetallePartesActivity. The chosen Auxiliarmrc
 * becomes the current annotation, it is passed to the students adapter when one exists, and the
 * student list is redrawn.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.Auxiliarmrc;

class AlumnoSelectedListener implements AdapterView.OnItemSelectedListener {
    final DetallePartesActivity activity;

    AlumnoSelectedListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds Auxiliarmrc items; any other item type throws
        // ClassCastException here.
        activity.anotacionSeleccionada = (Auxiliarmrc) parent.getItemAtPosition(position);
        if (activity.alumnosAdapter != null) {
            activity.alumnosAdapter.setAuxiliar(activity.anotacionSeleccionada);
        }
        // Runs even without an adapter, so listaAlumnos must be initialised before selection
        // events arrive.
        activity.listaAlumnos.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
