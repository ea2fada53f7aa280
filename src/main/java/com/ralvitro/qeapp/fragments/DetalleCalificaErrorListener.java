/*
 * Volley error callback for the grade screen. It hides the fragment's progress bar so the screen
 * is usable again and logs the error, without showing the user any message.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class DetalleCalificaErrorListener implements Response.ErrorListener {
    final DetalleCalificaFragment detalleFragment;

    DetalleCalificaErrorListener(DetalleCalificaFragment detalleFragment) {
        this.detalleFragment = detalleFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.detalleFragment.progressBar);
        Utilidades.logException(error);
    }
}
