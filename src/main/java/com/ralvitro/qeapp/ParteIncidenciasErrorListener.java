/*
 * On a failed incident-report request, hides the progress bar and shows an error snackbar for the
 * VolleyError in the fragment's coordinador, with the generic error text.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ParteIncidenciasErrorListener implements Response.ErrorListener {

    final ParteIncidenciasFragment fragment;

    ParteIncidenciasErrorListener(ParteIncidenciasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinador, error, fragment.contexto, fragment.getString(R.string.error_generico));
    }
}
