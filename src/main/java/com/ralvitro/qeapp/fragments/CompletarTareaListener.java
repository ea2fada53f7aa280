package com.ralvitro.qeapp.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.MisTareasListener;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to FSETCOMPLETARTAREA (or, for DescompletarTareaListener, FSETDESCOMPLETARTAREA). With EXITO 1 the task list is told through MisTareasListener,
 * as the save does.
 */
class CompletarTareaListener implements Response.Listener<String> {
    final TareaNuevaFragment fragment;
    private final int mensajeExito;

    CompletarTareaListener(final TareaNuevaFragment fragment) {
        this(fragment, R.string.exitocompletandotarea);
    }

    CompletarTareaListener(final TareaNuevaFragment fragment, final int mensajeExito) {
        this.fragment = fragment;
        this.mensajeExito = mensajeExito;
    }

    @Override
    public void onResponse(final String response) {
        boolean haError = false;
        int exito = 0;
        try {
            final JSONObject salida = new JSONObject(response);
            if (Utilidades.isErrorResponse(salida)) {
                haError = true;
            } else {
                exito = salida.getInt("EXITO");
            }
        } catch (final JSONException e) {
            haError = true;
            Utilidades.logException(e);
        } finally {
            Utilidades.hideLayout(fragment.barraProgreso);
            if (haError) {
                Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico_desa));
            } else {
                Toast.makeText(fragment.contexto, mensajeExito, Toast.LENGTH_LONG).show();
                if (exito == 1) {
                    MisTareasListener.getInstance().setExito(1, 2, fragment.modoAccion, fragment.tarea);
                    fragment.txtComentario.setText("");
                    fragment.tarea = null;
                    fragment.modoAccion = 0;
                }
            }
        }
    }
}
