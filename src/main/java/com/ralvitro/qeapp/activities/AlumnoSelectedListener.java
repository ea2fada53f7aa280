package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.Auxiliarmrc;

/**
 * Stores the chosen Auxiliarmrc on the activity and passes it to the student adapter if one
 * exists.
 */
class AlumnoSelectedListener implements AdapterView.OnItemSelectedListener {
    final DetallePartesActivity activity;

    AlumnoSelectedListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.auxiliarSeleccionado = (Auxiliarmrc) parent.getItemAtPosition(position);
        if (activity.alumnosAdapter != null) {
            activity.alumnosAdapter.setAuxiliar(activity.auxiliarSeleccionado);
        }
        // Runs even without an adapter, so alumnosListView must be initialised before selection
        // events arrive.
        activity.alumnosListView.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
