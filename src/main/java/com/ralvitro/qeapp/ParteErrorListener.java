/*
 * Volley error callback for ParteIncidenciasFragment: hides its progress bar and shows an error
 * snackbar in coordinador from the VolleyError, contexto and the generic error string, leaving the
 * fragment's data as it was.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ParteErrorListener implements Response.ErrorListener {
    final ParteIncidenciasFragment fragment;

    ParteErrorListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressBar);
        Utilidades.showErrorSnackbar(this.fragment.coordinador, error, this.fragment.contexto, this.fragment.getString(R.string.error_generico));
    }
}
