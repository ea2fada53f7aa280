package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * Clears the typed grade on each click.
 */
class DetalleCalificaActionClickListener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    DetalleCalificaActionClickListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón borrar
    @Override
    public void onClick(View v) { fragment.clearNoteInput(); }
}
