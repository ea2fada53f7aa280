/*
 * Handles the server reply to saving a task comment: it parses the JSON and reads EXITO unless the
 * reply is marked as an error. Once parsing succeeds or throws JSONException, it hides the
 * progress overlay and tells the user the outcome.
 */
package com.ralvitro.qeapp.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.MisTareasListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class TareaComentarioSaveListener implements Response.Listener<String> {

    final TareaComentarioFragment fragment;

    TareaComentarioSaveListener(TareaComentarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // exito stays 0 when the reply is an error or cannot be parsed, so success is reported
        // only for a positive EXITO.
        int exito=0;
        boolean errorComunicacion=false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utilidades.isErrorResponse(jsonObject)) {
                errorComunicacion = true;
            }else {
                exito = jsonObject.getInt("EXITO");
            }

        } catch (JSONException e) {
            errorComunicacion=true;
            Utilidades.logException(e);
        }finally {
            Utilidades.hideLayout(fragment.progressBar);
            if(!errorComunicacion) {
                if(exito > 0) {
                    Toast.makeText(fragment.context, R.string.exitoguardadocomentario, Toast.LENGTH_LONG).show();
                    // On success the shared task listener is told about this task and the comment
                    // input is cleared.
                    MisTareasListener.getInstance().setExito(1, 1, 0, fragment.tarea);
                    fragment.comentarioInput.setText("");
                }else {
                    // A reply that parsed but has EXITO of 0 or less counts as a failed save.
                    Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.errorguardadocomentario));
                }
            }else {
                // Error-marked or unparsable replies show the generic communication error.
                Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico_desa));
            }
        }
    }
}
