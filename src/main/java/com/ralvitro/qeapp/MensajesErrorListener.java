/*
 * Volley error callback for a messages request: it only logs the VolleyError through Utilidades
 * and leaves the screen as it is.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MensajesErrorListener implements Response.ErrorListener {
    final MensajesFragment fragment;

    MensajesErrorListener(MensajesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
    }
}
