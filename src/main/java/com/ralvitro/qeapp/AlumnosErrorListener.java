package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Volley error listener for the student list request.
 */
class AlumnosErrorListener implements Response.ErrorListener {
    final MisAlumnosFragment fragment;

    AlumnosErrorListener(MisAlumnosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the loading view first, then passes the error and generic message to
        // showErrorSnackbar.
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }
}
