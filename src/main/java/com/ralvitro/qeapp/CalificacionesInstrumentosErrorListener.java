package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Hides the progress bar, then reports the Volley error in a snackbar with error_generico as
 * fallback text.
 */
class CalificacionesInstrumentosErrorListener implements Response.ErrorListener {
    final CalificacionesFragment fragment;

    CalificacionesInstrumentosErrorListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        Utilidades.hideLayout(this.fragment.progressBar);
        CalificacionesFragment calificacionesFragment = this.fragment;
        Utilidades.showErrorSnackbar(calificacionesFragment.coordinatorLayout, volleyError, calificacionesFragment.context, this.fragment.getString(R.string.error_generico));
    }
}
