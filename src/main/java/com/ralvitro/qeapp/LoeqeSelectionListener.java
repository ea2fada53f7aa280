package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.LoeqeItem;

/**
 * LoeqeSelectionListener — Listener para el spinner de unidades QE en la lista de alumnos.
 *
 * Al seleccionar una unidad del spinner, filtra la lista de alumnos por UNIDADQE.
 * Usa el filtro del adapter personalizado MisAlumnosAdapter.
 */
class LoeqeSelectionListener implements AdapterView.OnItemSelectedListener {

    final MisAlumnosFragment misAlumnosFragment;

	LoeqeSelectionListener(MisAlumnosFragment lista) {
        this.misAlumnosFragment = lista;
    }
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        misAlumnosFragment.selectedLoeqe = (LoeqeItem)parent.getItemAtPosition(pos);

        if ((misAlumnosFragment.alumnosAdapter != null) && (misAlumnosFragment.selectedLoeqe != null)) {
            misAlumnosFragment.alumnosAdapter.getFilter().filter(misAlumnosFragment.selectedLoeqe.getUNIDADQE());
        }
	}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
