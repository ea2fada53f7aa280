/*
 * On a Volley error for the request it is attached to, hides the fragment's progress bar and shows
 * an error snackbar built from the error, with error_generico as its text.
 */
package com.ralvitro.qeapp;

import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class CalificacionesAsignaturasErrorListener implements com.android.volley.Response.ErrorListener {

    final CalificacionesFragment fragment;

    CalificacionesAsignaturasErrorListener(CalificacionesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }
}
