/*
 * Handles a tap on a row by taking the item at that position from the adapter of
 * fragment.listAsignaturas, storing it as asignaturaSeleccionada and passing it to
 * seleccionarAsignatura.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AsignaturaItem;

class AsignaturaItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ParteIncidenciasFragment fragment;

    AsignaturaItemClickListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        fragment.asignaturaSeleccionada = (AsignaturaItem) fragment.listAsignaturas.getAdapter().getItem(position);
        fragment.seleccionarAsignatura(fragment.asignaturaSeleccionada);

    }
}
