package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * "Evaluados": the shares are recomputed over the evaluated students only.
 */
class EstadisticasClickListener2 implements View.OnClickListener {
    final EstadisticasInstrumentoFragment fragment;

    EstadisticasClickListener2(EstadisticasInstrumentoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.porAlumnos = false;
        fragment.loadStatistics();
    }
}
