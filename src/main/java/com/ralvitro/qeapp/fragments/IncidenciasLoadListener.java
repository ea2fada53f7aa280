/*
 * Parses the reply with a slot's saved marks. An error reply or bad JSON hides the progress
 * layout, shows a snackbar and stops. Otherwise the "faltas" array is kept in
 * fragment.jsonBufferB, and each entry is copied into a string map in fragment.datosFaltas. Only
 * then does construirListaAlumnos run, so the students are built from the fresh marks.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the slot's saved marks into fragment.datosFaltas, then builds the students with them.
 */
class IncidenciasLoadListener implements Response.Listener<String> {

    final DetallePartesFragment fragment;

    IncidenciasLoadListener(DetallePartesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both failure paths hide the progress themselves, since they return before
            // construirListaAlumnos is reached.
            if (Utilidades.isErrorResponse(jsonObject)) {
                Utilidades.hideLayout(fragment.progressLayout);
                Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico_desa));
                return;
            }
            fragment.jsonBufferB = jsonObject.getJSONArray("faltas");
            // Cleared first so a new reply replaces the previous marks instead of adding to them;
            // an empty array leaves the list empty.
            fragment.datosFaltas.clear();
            for (int i = 0; i < fragment.jsonBufferB.length(); i++) {
                JSONObject falta = fragment.jsonBufferB.getJSONObject(i);
                HashMap<String, String> fa = new HashMap<>();
                // Absent and null keys stay out of the map, which construirListaAlumnos reads as unset.
                for (String clave : new String[]{"ASIGNATURA", "IDADMIN", "INCIDENCIA", "JUSTIFICANTE", "FECHAJUSTIFICANTE", "IDUSERJUST", "MOTIVO", "IDPROFESOR", "ORDEN", "TIPO", "DESCRIPCIONINCI", "ABREV"}) {
                    if (!falta.isNull(clave)) {
                        // getString turns numbers into their text, so every kept value is a
                        // string.
                        fa.put(clave, falta.getString(clave));
                    }
                }
                fragment.datosFaltas.add(fa);
            }
        } catch (JSONException e) {
            Utilidades.hideLayout(fragment.progressLayout);
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout, e, fragment.context, fragment.getString(R.string.error_conexion));
            return;
        }
        // Reached only after the whole array parsed; a JSONException midway returns before any
        // students are built.
        fragment.construirListaAlumnos();
    }
}
