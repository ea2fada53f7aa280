/*
 * Volley error handler for a comment request: it hides the fragment's progress overlay, then shows
 * a snackbar built from the error, the fragment's context and the generic error text.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaComentarioErrorListener implements Response.ErrorListener {

    final TareaComentarioFragment fragment;

    TareaComentarioErrorListener(TareaComentarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout, error, fragment.context, fragment.getString(R.string.error_generico));
    }
}
