/*
 * Handles a failed task-save request by hiding the form's progress bar and showing a snackbar
 * built from the Volley error, with the generic error text.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaNuevaErrorListener implements Response.ErrorListener {
    final TareaNuevaFragment fragment;

    TareaNuevaErrorListener(final TareaNuevaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Utilidades.hideLayout(fragment.barraProgreso);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.contexto, fragment.getString(R.string.error_generico));
    }
}
