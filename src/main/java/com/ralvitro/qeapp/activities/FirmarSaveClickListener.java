/*
 * Save button handler of the signature screen: the drawing is read from signatureView as a bitmap
 * at the moment of the tap and passed to activity.enviarFirma.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Envía al servidor la firma dibujada.
 */
class FirmarSaveClickListener implements View.OnClickListener {
    final FirmarRegistroLaboralActivity activity;

    FirmarSaveClickListener(final FirmarRegistroLaboralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enviarFirma(activity.signatureView.getSignatureBitmap());
    }
}
