package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * "Evaluados": the shares are recomputed over the evaluated students only.
 */
class EstadisticasEvaluadosClickListener implements View.OnClickListener {
    final EstadisticasInstrumentoFragment fragment;

    EstadisticasEvaluadosClickListener(EstadisticasInstrumentoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.porAlumnos = false;
        fragment.loadStatistics();
    }
}
