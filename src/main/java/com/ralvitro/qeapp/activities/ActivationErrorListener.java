/*
 * Reports a failed activation request by showing a long message on the login activity's context;
 * the VolleyError's details are not used.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.CustomInfoManager;

class ActivationErrorListener implements Response.ErrorListener {

    /**
     * Gives the listener the activity's context for the message.
     */
    final LoginActivity loginActivity;

    ActivationErrorListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String msgVolleyError = "Volley error cargando activación";

        CustomInfoManager.show(loginActivity.ctx, msgVolleyError, CustomInfoManager.Duracion.LARGA);
    }
}
