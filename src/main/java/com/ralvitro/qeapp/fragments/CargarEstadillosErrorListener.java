package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Hides the progress bar and shows the connection error when the estadillo cannot be loaded.
 */
class CargarEstadillosErrorListener implements Response.ErrorListener {
    final DetalleCalificaFragment fragment;

    CargarEstadillosErrorListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressBar);
        Utilidades.showErrorSnackbar(this.fragment.coordinatorLayout, error, this.fragment.context, this.fragment.getString(R.string.error_conexion));
    }
}
