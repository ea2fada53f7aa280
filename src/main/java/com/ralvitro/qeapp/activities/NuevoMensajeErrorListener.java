package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * On a send failure, the progress layer is hidden and the error is logged; the user sees no
 * message.
 */
class NuevoMensajeErrorListener implements Response.ErrorListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeErrorListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.logException(error);
    }
}
