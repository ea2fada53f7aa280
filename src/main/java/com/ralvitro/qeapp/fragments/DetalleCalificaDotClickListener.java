package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * Forwards the decimal separator to the fragment's insertDigit on each click.
 */
class DetalleCalificaDotClickListener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    DetalleCalificaDotClickListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón coma
    @Override
    public void onClick(View v) { fragment.insertDigit("."); }
}
