package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Hides the progress bar, then shows the Volley error in a snackbar, falling back to
 * error_generico text.
 */
class ParteFragmentErrorListener implements Response.ErrorListener {
    final ParteIncidenciasFragment fragment;

    ParteFragmentErrorListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        Utilidades.hideLayout(this.fragment.progressBar);
        ParteIncidenciasFragment parteIncidenciasFragment = this.fragment;
        Utilidades.showErrorSnackbar(parteIncidenciasFragment.coordinador, volleyError, parteIncidenciasFragment.contexto, this.fragment.getString(R.string.error_generico));
    }
}
