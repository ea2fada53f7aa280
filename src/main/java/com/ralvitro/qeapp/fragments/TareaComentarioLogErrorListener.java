/*
 * Volley error handler that hides the fragment's progress overlay and only logs the error, so the
 * user sees no message.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaComentarioLogErrorListener implements Response.ErrorListener {

    final TareaComentarioFragment fragment;

    TareaComentarioLogErrorListener(TareaComentarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.logException(error);
    }
}
