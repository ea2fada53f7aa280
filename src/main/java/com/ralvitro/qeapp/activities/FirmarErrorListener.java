/*
 * Volley error callback for the signature upload: the error is logged and a long connection-error
 * message is shown, and the activity is not finished, so the user can press save again.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.CustomInfoManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Fallo de red al subir la firma: avisa y deja la pantalla abierta.
 */
class FirmarErrorListener implements Response.ErrorListener {
    final FirmarRegistroLaboralActivity activity;

    FirmarErrorListener(final FirmarRegistroLaboralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
        CustomInfoManager.show(activity, activity.getString(R.string.error_conexion), CustomInfoManager.Duracion.LARGA);
    }
}
