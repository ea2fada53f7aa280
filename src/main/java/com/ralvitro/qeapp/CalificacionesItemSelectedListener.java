package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.EvaluacionItem;

/**
 * Stores the chosen evaluation and, once a stage is chosen, loads its grades.
 */
class CalificacionesItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final CalificacionesFragment fragment;

    CalificacionesItemSelectedListener(CalificacionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Spinners also fire this on their first layout, so it runs once with the initial item.
        EvaluacionItem evaluacion = (EvaluacionItem) adapterView.getItemAtPosition(i);
        // Another evaluation than the one listed (the first layout after a turn gives the same): its reply empties the pane
        if (!evaluacion.getID().equals(fragment.idEvaluacion)) fragment.soltarDetalle();
        fragment.idEvaluacion = evaluacion.getID();

        // Guardamos la evaluación seleccionada
        fragment.traspaso.setIDEVALUACION(fragment.idEvaluacion);
        // While the stage is still "--", only the selection is stored and no grades are requested.
        if(!"--".equals(fragment.asigQe)) fragment.cargarInstrumentos();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
