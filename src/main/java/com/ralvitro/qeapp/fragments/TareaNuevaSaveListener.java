/*
 * Handles the server's reply after a task is saved from TareaNuevaFragment. It copies the returned
 * ID, and for new tasks the creation date, onto the fragment's task. It then tells
 * MisTareasListener and resets the form. A JSON error or an error reply leaves the task as it was
 * and only shows a snackbar.
 */
package com.ralvitro.qeapp.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.MisTareasListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class TareaNuevaSaveListener implements Response.Listener<String> {
    final TareaNuevaFragment fragment;

    TareaNuevaSaveListener(final TareaNuevaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final String response) {
        // Mirar en la respuesta
        final JSONObject salida;
        // Set by both the error-reply check and a parse failure, so one branch in finally handles
        // both.
        boolean haError = false;

        try {
            salida = new JSONObject(response);

            if (Utilidades.isErrorResponse(salida)) {
                haError = true;
            } else {
                fragment.tarea.setID(salida.getLong("ID"));
                // Only a new task (modoAccion 0) takes the creation date; an edited task keeps its
                // own.
                if (fragment.modoAccion == 0) {
                    fragment.tarea.setFECHACREACION(salida.getString("FECHACREACION"));
                }
            }

        } catch (final JSONException e) {
            haError = true;
            Utilidades.logException(e);
        } finally {
            Utilidades.hideLayout(fragment.barraProgreso);
            if (haError) {
                Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico_desa));
            } else {
                Toast.makeText(fragment.contexto, R.string.exitoguardadotarea, Toast.LENGTH_LONG).show();
                MisTareasListener.getInstance().setExito(1, 2, fragment.modoAccion, fragment.tarea);
                fragment.txtComentario.setText("");
                // The task is handed to the listener before this field is cleared; the emptied
                // form then makes a new task.
                fragment.tarea = null;
                // The mode goes back to 0, so the next save from the form creates a new task.
                fragment.modoAccion = 0;
            }
        }
    }
}
