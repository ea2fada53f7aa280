package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * "Por alumnos": the shares are recomputed over all the students.
 */
class EstadisticasClickListener implements View.OnClickListener {
    final EstadisticasInstrumentoFragment fragment;

    EstadisticasClickListener(EstadisticasInstrumentoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.porAlumnos = true;
        fragment.loadStatistics();
    }
}
