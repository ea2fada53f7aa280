/*
 * Volley error callback for a RegistrarJornadaLaboralActivity. It only hands the error to
 * Utilidades.logException and touches neither the activity nor its mode.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class RegistrarJornadaErrorListener implements Response.ErrorListener {
    final RegistrarJornadaLaboralActivity activity;
    RegistrarJornadaErrorListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
    }
}
