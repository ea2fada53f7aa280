package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Hides the progress bar first, then shows a snackbar for the Volley error with error_generico as
 * fallback text.
 */
class ParteErrorListener implements Response.ErrorListener {
    final ParteIncidenciasFragment fragment;

    ParteErrorListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        Utilidades.hideLayout(this.fragment.progressBar);
        ParteIncidenciasFragment parteIncidenciasFragment = this.fragment;
        Utilidades.showErrorSnackbar(parteIncidenciasFragment.coordinador, volleyError, parteIncidenciasFragment.contexto, this.fragment.getString(R.string.error_generico));
    }
}
