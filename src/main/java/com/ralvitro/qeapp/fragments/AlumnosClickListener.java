package com.ralvitro.qeapp.fragments;

import android.view.View;

import com.ralvitro.qeapp.utilidades.Utilidades;

class AlumnosClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    AlumnosClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(final View v) {
        // Shows the message's student list text in a snackbar instead of opening another screen.
        Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.message.getALUMNOS());
    }
}
