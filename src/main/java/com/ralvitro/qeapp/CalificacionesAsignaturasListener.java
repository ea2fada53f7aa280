/*
 * Parses the JSON reply, keeps its array on fragment.jsonCache and copies eleven string fields of
 * each entry into a HashMap added to asignaturasData. The outcome then chooses between calling
 * procesarAsignaturas and hiding the progress bar with a snackbar.
 */
package com.ralvitro.qeapp;

import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fills fragment.asignaturasData from the "asignaturas" array of the response and reports the outcome
 * through the fragment's progress layout and snackbars.
 */
class CalificacionesAsignaturasListener implements com.android.volley.Response.Listener<String> {

    final CalificacionesFragment fragment;

    CalificacionesAsignaturasListener(CalificacionesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        // -1 means no message. Any string resource id set below replaces it, and the later check
        // msg_err > -1 relies on resource ids being positive.
        int msg_err = -1;

        try {
            JSONObject obj = new JSONObject(response);
            // Cleared first so that an error reply leaves jsonCache null rather than holding an
            // earlier array.
            fragment.jsonCache = null;

            boolean response_error = true;
            boolean response_data = false;

            if (!Utilidades.isErrorResponse(obj)) {
                response_error = false;
                // getJSONArray throws JSONException if the key is missing, which lands in the
                // Exception handler below.
                fragment.jsonCache = obj.getJSONArray("asignaturas");

                // Precondition: asignaturasData is non-null. A null list skips this clear and
                // makes the add below throw, which the Exception handler catches.
                if (fragment.asignaturasData != null && fragment.asignaturasData.size() > 0)
                    fragment.asignaturasData.clear();

                int cantidad = fragment.jsonCache.length();

                if (cantidad > 0) {
                    response_data = true;
                    for (int i = 0; i < cantidad; i++) {
                        JSONObject jAsignatura = fragment.jsonCache.getJSONObject(i);
                        // Rellenamos el HashMap
                        HashMap<String, String> asignatura = new HashMap<>();
                        // A missing key makes getString throw and ends the loop. Entries added
                        // before that stay in asignaturasData.
                        asignatura.put("NOMBRE", jAsignatura.getString("NOMBRE"));
                        asignatura.put("ASIGQE", jAsignatura.getString("ASIGQE"));
                        asignatura.put("NOMBREASIGNATURA", jAsignatura.getString("NOMBREASIGNATURA"));
                        asignatura.put("CURSOSENECA", jAsignatura.getString("CURSOSENECA"));
                        asignatura.put("UNIDADQE", jAsignatura.getString("UNIDADQE"));
                        asignatura.put("ABREVIATURA", jAsignatura.getString("ABREVIATURA"));
                        asignatura.put("ACIS", jAsignatura.getString("ACIS"));
                        asignatura.put("ID_ASIGBOE", jAsignatura.getString("ID_ASIGBOE"));
                        asignatura.put("IDPRO", jAsignatura.getString("IDPRO"));
                        asignatura.put("TIPOLEY", jAsignatura.getString("TIPOLEY"));
                        asignatura.put("PUBLICADO", jAsignatura.getString("PUBLICADO"));
                        // Y lo añadimos al ArrayList
                        fragment.asignaturasData.add(asignatura);
                    }
                }
            }

            // An empty array gives sinasignaturas, and a true isErrorResponse gives
            // error_generico. With data, msg_err stays -1.
            if (!response_error) {
                if (!response_data) {
                    msg_err = R.string.sinasignaturas;
                }
            } else {
                msg_err = R.string.error_generico;
            }

        } catch (Exception e) {
            // Any parse failure, including a body that is not JSON, hides the progress bar and
            // reports sinasignaturas with the exception, without calling procesarAsignaturas.
            Utilidades.hideLayout(fragment.progressBar);
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout, e, fragment.context, fragment.getString(R.string.sinasignaturas));
            return;
        } catch (Throwable e) {
            // Only Errors and other throwables that are not Exceptions reach here. The fragment
            // still processes whatever was loaded before the throwable is rethrown.
            fragment.procesarAsignaturas();
            throw e;
        }

        // Example: an empty array sets sinasignaturas, so this branch shows that snackbar; five
        // entries leave -1, and procesarAsignaturas runs.
        if (msg_err > -1) {
            Utilidades.hideLayout(fragment.progressBar);
            Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(msg_err));
        } else {
            fragment.procesarAsignaturas();
        }
    }
}
