package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to GUARDAPARTEINCIDENCIASTID: on success the deleted slots are emptied and the batch is
 * dropped, so the next save builds a new one; otherwise the error is shown.
 */
class GuardarPartesResponseListener implements Response.Listener<String> {

    final DetallePartesFragment fragment;

    GuardarPartesResponseListener(DetallePartesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Utilidades.hideLayout(fragment.progressLayout);
        try {
            if (Utilidades.isErrorResponse(new JSONObject(response))) {
                Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico_desa));
                return;
            }
        } catch (JSONException e) {
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout, e, fragment.context, fragment.getString(R.string.error_conexion));
            return;
        }
        fragment.quitarFaltasAnuladas();
        fragment.faltasJson = null;
        fragment.adapter.notifyDataSetChanged();
        Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.exitoguardadofaltas));
    }
}
