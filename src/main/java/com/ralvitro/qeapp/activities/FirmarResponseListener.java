package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.CustomInfoManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Con la firma guardada en el servidor acaba devolviendo el registro firmado (1); si no, avisa y
 * deja la pantalla abierta.
 */
class FirmarResponseListener implements Response.Listener<String> {
    final FirmarRegistroLaboralActivity activity;

    FirmarResponseListener(final FirmarRegistroLaboralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (!Utilidades.isErrorResponse(new JSONObject(response))) {
                activity.finishWithResult(1);
                return;
            }
        } catch (JSONException e) {
            Utilidades.logException(e);
        }
        CustomInfoManager.show(activity, activity.getString(R.string.error_firmar), CustomInfoManager.Duracion.LARGA);
    }
}
