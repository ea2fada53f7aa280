/*
 * Clear button handler of the signature screen: it wipes the activity's signatureView canvas so a
 * new signature can be drawn, without sending anything.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Borra la firma dibujada.
 */
class FirmarClearClickListener implements View.OnClickListener {
    final FirmarRegistroLaboralActivity activity;

    FirmarClearClickListener(final FirmarRegistroLaboralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signatureView.clearCanvas();
    }
}
