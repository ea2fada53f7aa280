package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PoliticaErrorListener implements Response.ErrorListener {


    final PoliticaPrivacidadActivity activity;


    PoliticaErrorListener(PoliticaPrivacidadActivity activity) {

        this.activity = activity;
    }


    /**
     * Método ErrorListener
     * Registra en el log el error al aceptar la política de privacidad
     *
     * @param error objeto tipo error
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // The failure is only logged. The policy stays unaccepted and the screen stays open with
        // no message.
        Log.d("DOSA", "[DOSA] ERROR ACEPTAR POLITICA PRIVACIDAD");


    }

}
