package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Fallo de red al solicitar la contraseña: se oculta el progreso y se avisa.
 */
class SolicitaPasswordErrorListener implements Response.ErrorListener {

    final SolicitaPasswordActivity activity;

    SolicitaPasswordErrorListener(SolicitaPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.logException(error);
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
    }
}
