package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * Forwards the literal "9" to the fragment's insertDigit on each click.
 */
class DetalleCalificaValueClickListener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    DetalleCalificaValueClickListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón nueve
    @Override
    public void onClick(View v) { fragment.insertDigit("9"); }
}
