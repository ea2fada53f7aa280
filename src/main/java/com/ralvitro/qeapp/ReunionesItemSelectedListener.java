/*
 * Handles the filter spinner of ReunionesFragment. It stores the chosen AuxiliarItem in the
 * fragment and passes that item's ID, as text, to the meetings adapter's filter.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AuxiliarItem;

//ReunionesItemSelectedListener
class ReunionesItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ReunionesFragment fragment;

    ReunionesItemSelectedListener(ReunionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        fragment.selectedAuxiliar = (AuxiliarItem) parent.getItemAtPosition(position);
        // Until the adapter exists, only the selection is kept.
        if (fragment.reunionesAdapter != null && fragment.selectedAuxiliar != null) {
            fragment.reunionesAdapter.getFilter().filter(fragment.selectedAuxiliar.getID().toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
