package com.ralvitro.qeapp.activities;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Respuesta de EXISTEUSUARIONIF: devuelve al login RESULTADO 4 con el EXITO del servidor, que lo muestra.
 */
class SolicitaPasswordResponseListener implements Response.Listener<String> {

    final SolicitaPasswordActivity activity;

    SolicitaPasswordResponseListener(SolicitaPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Utilidades.hideLayout(activity.progressBar);
        try {
            JSONObject jsonObject = new JSONObject(response);
            Intent data = activity.getIntent();
            data.putExtra("RESULTADO", 4);
            data.putExtra("EXITO", jsonObject.getInt("EXITO"));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } catch (JSONException e) {
            Utilidades.logException(e);
            Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
        }
    }
}
