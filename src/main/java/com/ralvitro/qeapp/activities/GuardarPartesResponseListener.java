/*
 * Handles the reply to a save of a slot's marks. The progress layout is hidden first, then a
 * server error flag or unreadable JSON shows a snackbar and returns with the activity still open.
 * Only a clean reply shows the success toast and calls limpiarYSalir.
 */
package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to GUARDAPARTEINCIDENCIASTID: on success the screen closes; otherwise the error is shown
 * and another try builds the batch again.
 */
class GuardarPartesResponseListener implements Response.Listener<String> {
    final DetallePartesActivity activity;

    GuardarPartesResponseListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Hidden before parsing so the overlay disappears on every outcome, success or failure.
        Utilidades.hideLayout(activity.progressLayout);
        try {
            if (Utilidades.isErrorResponse(new JSONObject(response))) {
                Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
                return;
            }
        } catch (JSONException jsonEx) {
            Utilidades.showErrorSnackbar(activity.coordinatorLayout, jsonEx, activity.context, activity.getString(R.string.error_conexion));
            return;
        }
        Toast.makeText(activity.context, R.string.exitoguardadofaltas, Toast.LENGTH_SHORT).show();
        activity.limpiarYSalir();
    }
}
