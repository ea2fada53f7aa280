/*
 * Handles the reply to saving a comment. A non-error JSON reply with EXITO above zero shows a
 * success toast and closes the screen with a result; any other reply leaves the screen open with a
 * snackbar explaining the failure.
 */
package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class ComentarioSaveListener implements Response.Listener<String> {
    final TareaComentarioActivity comentarioActivity;

    ComentarioSaveListener(TareaComentarioActivity activity) {
        comentarioActivity = activity;
    }

    @Override
    public void onResponse(String response) {
        boolean error = false;
        // This stays 0 when the reply is an error or cannot be parsed. A reply with EXITO of 0 or
        // below shows the save-failure message, not the generic one.
        int exito = 0;
        try {
            JSONObject json = new JSONObject(response);
            if (!Utilidades.isErrorResponse(json)) {
                exito = json.getInt("EXITO");
            }
            else {
                error = true;
            }
        }
        catch (JSONException e) {
            error = true;
            Utilidades.logException(e);
        }
        finally {
            // The progress overlay is hidden in every outcome, including the parse-failure path.
            Utilidades.hideLayout(comentarioActivity.progressBar);
            if (error) {
                Utilidades.showSnackbar(comentarioActivity.coordinatorLayout, comentarioActivity.getString(R.string.error_generico_desa));
            }
            else if (exito > 0) {
                Toast.makeText(comentarioActivity.context, R.string.exitoguardadocomentario, Toast.LENGTH_LONG).show();
                comentarioActivity.finishWithResult();
            }
            else {
                Utilidades.showSnackbar(comentarioActivity.coordinatorLayout, comentarioActivity.getString(R.string.errorguardadocomentario));
            }
        }
    }
}
