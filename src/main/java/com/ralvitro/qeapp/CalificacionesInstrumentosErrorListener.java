/*
 * Volley error callback for CalificacionesFragment: hides its progress bar, then shows an error
 * snackbar in coordinatorLayout built from the VolleyError, the fragment's context and the generic
 * error string, leaving lists and selection untouched.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class CalificacionesInstrumentosErrorListener implements Response.ErrorListener {
    final CalificacionesFragment fragment;

    CalificacionesInstrumentosErrorListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressBar);
        Utilidades.showErrorSnackbar(this.fragment.coordinatorLayout, error, this.fragment.context, this.fragment.getString(R.string.error_generico));
    }
}
