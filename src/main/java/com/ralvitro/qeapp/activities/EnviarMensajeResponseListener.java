/*
 * Handles the reply to a sent message. The EXITO id is stored as pendingMessageId, and the
 * activity finishes with a result when that id is positive; otherwise the progress bar is hidden
 * and a snackbar is shown.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class EnviarMensajeResponseListener implements Response.Listener<String> {
    final NuevoMensajeActivity activity;

    EnviarMensajeResponseListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        boolean error = true;
        try {
            JSONObject jsonRootRespuestasObject = new JSONObject(response);
            // The id is read only when recipientsJson is non-empty; with no recipients, error
            // stays true and the generic error is shown without reading the reply.
            if (this.activity.recipientsJson.length() > 0) {
                this.activity.pendingMessageId = jsonRootRespuestasObject.getLong("EXITO");
                error = false;
            }
        } catch (JSONException jex) {
            // A JSON failure is only logged; error stays true, so the code after the try shows the
            // generic error.
            try {
                Utilidades.logException(jex);
            } catch (Throwable th) {
                Utilidades.showSnackbar(this.activity.coordinatorLayout, this.activity.getString(R.string.error_generico_desa));
                throw th;
            }
        } catch (Throwable th) {
            if (this.activity.pendingMessageId > 0) {
                this.activity.finishWithResult();
            } else {
                Utilidades.hideLayout(this.activity.progressBar);
                Utilidades.showSnackbar(this.activity.coordinatorLayout, this.activity.getString(R.string.noenviado));
            }
            throw th;
        }
        if (error) {
            Utilidades.hideLayout(this.activity.progressBar);
            Utilidades.showSnackbar(this.activity.coordinatorLayout, this.activity.getString(R.string.error_generico_desa));
        } else if (this.activity.pendingMessageId > 0) {
            this.activity.finishWithResult();
        } else {
            Utilidades.hideLayout(this.activity.progressBar);
            Utilidades.showSnackbar(this.activity.coordinatorLayout, this.activity.getString(R.string.noenviado));
        }
    }
}
