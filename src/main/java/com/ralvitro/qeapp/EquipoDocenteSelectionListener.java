/*
 * Spinner selection handler: it stores the chosen item as the fragment's responsible teacher, then
 * reloads that fragment's subjects.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.EquipoDocenteItem;

class EquipoDocenteSelectionListener implements AdapterView.OnItemSelectedListener {
    final ParteIncidenciasFragment fragment;

    EquipoDocenteSelectionListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before the reload so that cargarAsignaturasUnidad works from the
        // new choice.
        fragment.responsable = (EquipoDocenteItem) parent.getItemAtPosition(position);
        fragment.cargarAsignaturasUnidad();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
