/*
 * On tap, shows the message's ALUMNOS text in a snackbar on the message screen; nothing else is
 * done with it.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

import com.ralvitro.qeapp.utilidades.Utilidades;

class VerAlumnosListener implements View.OnClickListener {
    final MensajeDetalleActivity mensajeActivity;

    VerAlumnosListener(MensajeDetalleActivity activity) {
        mensajeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Utilidades.showSnackbar(mensajeActivity.coordinatorLayout, mensajeActivity.mensaje.getALUMNOS());
    }
}
