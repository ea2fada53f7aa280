/*
 * When a filter entry is picked in the spinner, stores it in fragment.selectedFiltro. If the task
 * adapter exists, it also filters the task list by that entry's ID converted to a string.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AuxiliarItem;

class MisTareasItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MisTareasFragment fragment;

    MisTareasItemSelectedListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.selectedFiltro = (AuxiliarItem) adapterView.getItemAtPosition(i);
        // If the adapter does not exist yet, only selectedFiltro is updated and no filtering
        // happens.
        if(fragment.tareasAdapter != null) fragment.tareasAdapter.getFilter().filter(fragment.selectedFiltro.getID().toString()); // Refrescamos la lista de tareas para mostrar las filtradas por auxiliar
    }

    /**
     * Clearing the selection leaves selectedFiltro and the current filtered list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
