/*
 * When an item of the AdapterView is selected, stores it as fragment.anotacionSeleccionada and
 * passes the same object to the shared OpcionSeleccAnotacionListener instance through
 * changeOpcion.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.Auxiliarmrc;
import com.ralvitro.qeapp.model.OpcionSeleccAnotacionListener;

class AuxiliarSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    final ParteIncidenciasFragment fragment;

    AuxiliarSelectedListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.anotacionSeleccionada = (Auxiliarmrc) parent.getItemAtPosition(position);

        OpcionSeleccAnotacionListener.getInstance().changeOpcion(fragment.anotacionSeleccionada);
    }

    /**
     * Losing the selection leaves anotacionSeleccionada and the shared listener at their last
     * value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
