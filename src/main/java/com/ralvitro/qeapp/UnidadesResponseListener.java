/*
 * Parses the units JSON into one string map per unit, replaces the fragment's stored units through
 * dbController, and then refreshes the fragment with collectUnidades and loadData. The refresh in
 * finally depends only on esError. It runs after a null body, an empty array or a JSONException,
 * and it is skipped only when the server reports an error, in which case this method shows no
 * message.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success listener that stores the teacher's units in the local database, then shows the list again.
 */
class UnidadesResponseListener implements Response.Listener<String> {
    final MisAlumnosFragment fragment;

    UnidadesResponseListener(MisAlumnosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Stays false unless isErrorResponse says otherwise, including when parsing throws before
        // it is assigned.
        Boolean esError = false;
        ArrayList<HashMap<String, String>> listaUnidades = new ArrayList();
        StringBuilder sbUnidades = new StringBuilder();
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                esError = Utilidades.isErrorResponse(json);
                if (!esError) {
                    JSONArray unidadesJSON = json.getJSONArray("unidades");
                    if (unidadesJSON != null) {
                        if (unidadesJSON.length() > 0) {
                            int nUnidades = unidadesJSON.length();
                            for (int i = 0; i < nUnidades; i++) {
                                JSONObject jObj = unidadesJSON.getJSONObject(i);
                                HashMap<String, String> mapUnidades = new HashMap();

                                // Numeric fields are read with getInt and stored as strings; a
                                // non-numeric value throws before the database is touched.
                                mapUnidades.put("IDETAPA", String.valueOf(jObj.getInt("IDETAPA")));
                                mapUnidades.put("ETAPA", jObj.getString("ETAPA"));
                                mapUnidades.put("CICLO", jObj.getString("CICLO"));
                                mapUnidades.put("CURSO", jObj.getString("CURSO"));
                                mapUnidades.put("CURSOSENECA", String.valueOf(jObj.getInt("CURSOSENECA")));
                                mapUnidades.put("UNIDAD", jObj.getString("UNIDAD"));
                                mapUnidades.put("UNIDADQE", jObj.getString("UNIDADQE"));
                                mapUnidades.put("ORDEN", String.valueOf(jObj.getInt("ORDEN")));
                                mapUnidades.put("NIVEL", String.valueOf(jObj.getInt("NIVEL")));
                                // Builds a list of UNIDADQE values, each followed by a hyphen,
                                // e.g. "1A-1B-".
                                sbUnidades.append(jObj.getString("UNIDADQE"));
                                sbUnidades.append("-");

                                listaUnidades.add(mapUnidades);
                            }
                            // The stored units are replaced only when at least one unit was parsed. An
                            // empty array keeps its previous contents.
                            fragment.dbController.clearLoe();
                            // Rows are saved under the session user's ID, after clearLoe has
                            // removed the old ones.
                            fragment.dbController.saveLoe(listaUnidades, fragment.sharedData.getIDUSUARIO());
                        }
                    }
                }
            }
        } catch (JSONException jse) {
            // Parse errors are only logged; the finally block still calls collectUnidades and
            // loadData.
            Utilidades.logException(jse);
        } finally {
            if (!esError) {
                fragment.collectUnidades(fragment.alumnos);
                fragment.loadData();
            }
        }
    }
}
