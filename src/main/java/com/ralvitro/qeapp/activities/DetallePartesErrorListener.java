package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Network failure on a DetallePartesActivity request: hides the progress layout and shows the
 * generic error along with the Volley error.
 */
class DetallePartesErrorListener implements Response.ErrorListener {
    final DetallePartesActivity activity;

    DetallePartesErrorListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressLayout);
        Utilidades.showErrorSnackbar(activity.coordinatorLayout, error, activity.context, activity.getString(R.string.error_generico));
    }
}
