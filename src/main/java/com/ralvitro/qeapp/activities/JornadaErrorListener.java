package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * The slots could not be loaded: logs the failure and lists no slots.
 */
class JornadaErrorListener implements Response.ErrorListener {
    final RegistrarJornadaLaboralActivity activity;
    JornadaErrorListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
        Utilidades.hideLayout(activity.progressBar);
        activity.mostrarTramos();
    }
}
