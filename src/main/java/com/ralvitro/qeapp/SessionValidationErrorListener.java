package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * SessionValidationErrorListener — Listener de error para la validación de sesión.
 * Si la llamada falla, se abre la pantalla principal de todas formas.
 */
class SessionValidationErrorListener implements Response.ErrorListener {
    final SplashActivity splashActivity;

    SessionValidationErrorListener(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        splashActivity.openMainScreen(); /* Abrimos la Pantalla Principal si hay error. */
    }

}
