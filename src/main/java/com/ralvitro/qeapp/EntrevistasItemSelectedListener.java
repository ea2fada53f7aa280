/*
 * Handles the status spinner of EntrevistasFragment. It stores the chosen AuxiliarItem in the
 * fragment and, once the interviews adapter exists, filters it by that item's ID as text: "-1" for
 * active interviews, "0" for all.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AuxiliarItem;

//EntrevistasItemSelectedListener
    class EntrevistasItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private final EntrevistasFragment fragment;

        EntrevistasItemSelectedListener(EntrevistasFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int pos, long id) {
            // Stored even before the adapter exists, so mostrarEntrevistas can apply it later.
            fragment.auxiliarSeleccionado = (AuxiliarItem) parent.getItemAtPosition(pos);
            if (fragment.entrevistasAdapter != null && fragment.auxiliarSeleccionado != null  ){
                fragment.entrevistasAdapter.getFilter().filter(fragment.auxiliarSeleccionado.getID().toString());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }
