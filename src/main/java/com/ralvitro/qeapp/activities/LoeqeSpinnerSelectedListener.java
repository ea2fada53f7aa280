package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.LoeqeItem;

/**
 * Choice of a unit in the spinner: the parents list shows only that unit's parents ("Todas las unidades",
 * with an empty UNIDADQE, shows them all).
 */
class LoeqeSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final NuevoMensajeActivity activity;

    LoeqeSpinnerSelectedListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedUnit = (LoeqeItem) parent.getItemAtPosition(position);
        if (activity.parentsAdapter != null && activity.selectedUnit != null) {
            activity.parentsAdapter.getFilter().filter(activity.selectedUnit.getUNIDADQE());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
