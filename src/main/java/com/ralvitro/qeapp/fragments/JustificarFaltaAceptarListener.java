package com.ralvitro.qeapp.fragments;

import android.content.DialogInterface;

import com.ralvitro.qeapp.model.JustificarFaltaListener;

/**
 * Hands the chosen date, the text and the "no SMS" box to the listener that applies them.
 */
class JustificarFaltaAceptarListener implements DialogInterface.OnClickListener {

    final JustificarFaltaFragment fragment;

    JustificarFaltaAceptarListener(JustificarFaltaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean noSms = fragment.smsCheckBox.isChecked();
        JustificarFaltaListener.getInstance().aceptar(fragment.year, fragment.month, fragment.day, fragment.justificacionText.getText().toString(), noSms, !noSms);
    }
}
