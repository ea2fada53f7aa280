package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Volley failure of the student's grades request: remove the loading layer and show the generic
 * error with the VolleyError details.
 */
class CalificacionesErrorListener implements Response.ErrorListener {

    final CalificacionesAlumnoFragment fragment;

    CalificacionesErrorListener(CalificacionesAlumnoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressLayout);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }

}
