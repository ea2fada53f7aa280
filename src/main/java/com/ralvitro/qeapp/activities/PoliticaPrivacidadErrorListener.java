/*
 * A Volley error callback bound to a PoliticaPrivacidadActivity. The VolleyError itself is not
 * inspected, so every failure is handled the same way, and activity.politica is left as it was.
 */
package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class PoliticaPrivacidadErrorListener implements Response.ErrorListener {

    final PoliticaPrivacidadActivity activity;

    PoliticaPrivacidadErrorListener(PoliticaPrivacidadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logs and hides the progress layout; no message is shown.
        Log.d("APP", "[APP] ERROR OBTENER POLITICA PRIVACIDAD");
        Utilidades.hideLayout(activity.progressLayout);
    }
}
