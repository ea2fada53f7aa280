/*
 * On a failed grades request, hides the fragment's progress bar and shows an error snackbar for
 * the VolleyError in the coordinator layout, with the generic error text.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class CalificacionesErrorListener implements Response.ErrorListener {

    final CalificacionesFragment fragment;

    CalificacionesErrorListener(CalificacionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }

}
