package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PoliticaPrivacidadErrorListener implements Response.ErrorListener {

    final PoliticaPrivacidadActivity activity;

    PoliticaPrivacidadErrorListener(PoliticaPrivacidadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs. The progress layout is not hidden and no message is shown.
        Log.d("APP", "[APP] ERROR OBTENER POLITICA PRIVACIDAD");
    }
}
