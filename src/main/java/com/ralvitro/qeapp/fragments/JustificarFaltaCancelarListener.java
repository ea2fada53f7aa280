/*
 * Dialog button listener that reports a cancel to the shared JustificarFaltaListener instance,
 * passing false; the stored fragment is not read.
 */
package com.ralvitro.qeapp.fragments;

import android.content.DialogInterface;

import com.ralvitro.qeapp.model.JustificarFaltaListener;

class JustificarFaltaCancelarListener implements DialogInterface.OnClickListener {

    final JustificarFaltaFragment fragment;

    JustificarFaltaCancelarListener(JustificarFaltaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JustificarFaltaListener.getInstance().cancelar(false);
    }
}
