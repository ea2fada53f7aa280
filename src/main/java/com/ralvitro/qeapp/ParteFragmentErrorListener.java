/*
 * Hides ParteIncidenciasFragment's progress bar on a Volley error and shows an error snackbar in
 * coordinador built from the error, contexto and the generic error text; it acts like
 * ParteErrorListener and changes no data.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ParteFragmentErrorListener implements Response.ErrorListener {
    final ParteIncidenciasFragment fragment;

    ParteFragmentErrorListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressBar);
        Utilidades.showErrorSnackbar(this.fragment.coordinador, error, this.fragment.contexto, this.fragment.getString(R.string.error_generico));
    }
}
