/*
 * Handles a network or server failure while saving a comment: it hides the progress overlay and
 * shows an error snackbar, passing it the Volley error and the generic error text.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ComentarioSetErrorListener implements Response.ErrorListener {
    final TareaComentarioActivity comentarioActivity;

    ComentarioSetErrorListener(TareaComentarioActivity activity) {
        comentarioActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(comentarioActivity.progressBar);
        Utilidades.showErrorSnackbar(comentarioActivity.coordinatorLayout, error, comentarioActivity.context, comentarioActivity.getString(R.string.error_generico));
    }
}
