package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Save or student-load failure: hides the progress layout, logs the Volley error, then shows the
 * generic error with its details.
 */
class DetallePartesSaveErrorListener implements Response.ErrorListener {
    final DetallePartesActivity activity;

    DetallePartesSaveErrorListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressLayout);
        Utilidades.logException(error);
        Utilidades.showErrorSnackbar(activity.coordinatorLayout, error, activity.context, activity.getString(R.string.error_generico_desa));
    }
}
