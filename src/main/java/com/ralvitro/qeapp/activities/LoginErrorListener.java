package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Fallo de red del login: se oculta el progreso y se avisa.
 */
class LoginErrorListener implements Response.ErrorListener {

    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
        activity.ocultarPbr();
        Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
    }
}
