/*
 * Handles three outcomes. A non-error reply with entries refills the list and rebuilds the combo.
 * An error reply or an empty array shows a message snackbar and leaves the combo alone. Any
 * exception shows an error snackbar and stops. The raw array is also kept in fragment.jsonBackup.
 * This listener hides the progress bar only on the failure paths.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses the evaluations reply into fragment.evaluacionesData and refreshes the evaluations combo.
 */
class CalificacionesResponseListener implements Response.Listener<String> {

    final CalificacionesFragment fragment;

    CalificacionesResponseListener(CalificacionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Stays -1 on success; set to 1 when a message must be shown.
        int mostrarError = -1;
        // Holds a code first (1 error reply, 2 no data), which is later replaced by a string
        // resource id.
        int error;
        boolean actualizarCombo = true;

        try {
            JSONObject data = new JSONObject(response);
            if (!Utilidades.isErrorResponse(data)) {

                fragment.jsonBackup = data.getJSONArray("evaluaciones"); // Conseguimos el array de objetos JSON
                // Cleared before filling so a second reply replaces the list instead of appending
                // to it. If evaluacionesData is null, the add below throws and the catch shows the
                // no-data snackbar.
                if(fragment.evaluacionesData != null && fragment.evaluacionesData.size() > 0) fragment.evaluacionesData.clear();

                // Recorremos todas las evaluacioens
                if (fragment.jsonBackup.length() > 0) {
                    // Each object must carry all twelve keys, because getString throws
                    // JSONException on a missing one. That aborts the reply through the catch,
                    // leaving the entries added so far in the list.
                    for (int i = 0; i < fragment.jsonBackup.length(); i++) {
                        JSONObject jEvaluacion = fragment.jsonBackup.getJSONObject(i);
                        HashMap<String, String> evaluacion = new HashMap<>();

                        // Creamos y asignamos cada evaluacion a un mapa.
                        evaluacion.put("ID", jEvaluacion.getString("ID"));
                        evaluacion.put("CID", jEvaluacion.getString("CID"));
                        evaluacion.put("ETAPA", jEvaluacion.getString("ETAPA"));
                        evaluacion.put("CURSOSENECA", jEvaluacion.getString("CURSOSENECA"));
                        evaluacion.put("NUMERO", jEvaluacion.getString("NUMERO"));
                        evaluacion.put("FINICIO", jEvaluacion.getString("FINICIO"));
                        evaluacion.put("FFIN", jEvaluacion.getString("FFIN"));
                        evaluacion.put("FINEX", jEvaluacion.getString("FINEX"));
                        evaluacion.put("DESCRIPCION", jEvaluacion.getString("DESCRIPCION"));
                        evaluacion.put("IDETAPA", jEvaluacion.getString("IDETAPA"));
                        evaluacion.put("CERRADA", jEvaluacion.getString("CERRADA"));
                        evaluacion.put("PCONTROL", jEvaluacion.getString("PCONTROL"));
                        fragment.evaluacionesData.add(evaluacion);
                    }
                    error = -1; // ok
                } else {
                    error = 2;
                    mostrarError = 1;
                }
            } else {
                error = 1;
                mostrarError = 1;
            }

            // Example: {"evaluaciones":[]} gives error 2, which becomes R.string.sindatos, and the
            // combo is not rebuilt.
            if (mostrarError != -1) {
                // 1: error en la respuesta, 2: sin datos
                if(error == 1) error = R.string.error_generico;
                else if(error == 2) error = R.string.sindatos;
                // Si hay error no se actualiza el combo
                actualizarCombo = false;
            }
        }
        catch (Exception e) {
            // The finally block still runs before this return, but with actualizarCombo false it
            // skips procesarEvaluaciones.
            actualizarCombo = false;
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout, e, fragment.context, fragment.getString(R.string.sindatos));
            Utilidades.hideLayout(fragment.progressBar);
            return;
        }
        finally {
            // Actualizamos el combo de Evaluaciones.
            if (actualizarCombo) fragment.procesarEvaluaciones();
        }
        // Reached only when no exception occurred; error now holds a resource id for getString.
        if (mostrarError != -1) {
            Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(error));
            Utilidades.hideLayout(fragment.progressBar);
        }
    }
}
