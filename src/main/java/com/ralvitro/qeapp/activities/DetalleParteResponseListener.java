/*
 * Parses the saved-marks reply. An error flag from isErrorResponse or malformed JSON hides the
 * progress layout, shows a snackbar and stops without building students. Otherwise every entry of
 * "faltas" becomes a string map in activity.faltasData, and construirAlumnos runs only after the
 * whole list is filled.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the slot's saved marks into activity.faltasData, then builds the students with them.
 */
class DetalleParteResponseListener implements Response.Listener<String> {
    final DetallePartesActivity activity;

    DetalleParteResponseListener(DetallePartesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            if (Utilidades.isErrorResponse(jsonRootObject)) {
                Utilidades.hideLayout(activity.progressLayout);
                Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
                return;
            }
            activity.faltasJson = jsonRootObject.getJSONArray("faltas");
            // Cleared first so a reload replaces the previous marks instead of adding to them.
            activity.faltasData.clear();
            for (int i = 0; i < activity.faltasJson.length(); i++) {
                JSONObject jsonFalta = activity.faltasJson.getJSONObject(i);
                HashMap<String, String> falta = new HashMap();
                // Absent and null keys stay out of the map, which construirAlumnos reads as unset.
                for (String clave : new String[]{"ASIGNATURA", "IDADMIN", "INCIDENCIA", "JUSTIFICANTE", "FECHAJUSTIFICANTE", "IDUSERJUST", "MOTIVO", "IDPROFESOR", "ORDEN", "TIPO", "DESCRIPCIONINCI", "ABREV"}) {
                    if (!jsonFalta.isNull(clave)) {
                        // getString turns numbers into text, e.g. ORDEN 3 is stored as "3".
                        falta.put(clave, jsonFalta.getString(clave));
                    }
                }
                activity.faltasData.add(falta);
            }
        } catch (JSONException jsonEx) {
            Utilidades.hideLayout(activity.progressLayout);
            Utilidades.showErrorSnackbar(activity.coordinatorLayout, jsonEx, activity.context, activity.getString(R.string.error_conexion));
            return;
        }
        // Kept outside the try, so a JSONException thrown while building students is not reported
        // as a connection error here.
        activity.construirAlumnos();
    }
}
