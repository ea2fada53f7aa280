/*
 * On a failed tasks request, hides the fragment's progress bar and shows an error snackbar for the
 * VolleyError, using the generic error text.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MisTareasErrorListener implements Response.ErrorListener {

    final MisTareasFragment fragment;

    MisTareasErrorListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }

}
