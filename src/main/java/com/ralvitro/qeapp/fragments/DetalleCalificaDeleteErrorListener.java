/*
 * Handles a failed grade deletion for DetalleCalificaFragment. It hides the progress bar and logs
 * the Volley error, but shows no message and does not touch the fragment's pending changes.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class DetalleCalificaDeleteErrorListener implements Response.ErrorListener {
    final DetalleCalificaFragment fragment;

    DetalleCalificaDeleteErrorListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressBar);
        Utilidades.logException(error);
    }
}
