/*
 * Loads the subjects for the incident-report fragment into asignaturasDatos. Each subject is a map
 * of its text fields plus TID, set to the current user's id. Every outcome hides the progress bar
 * and calls construirAsignaturas. An error reply, an empty array or an exception also shows a
 * snackbar and calls abrirDetalle(-1). A non-empty load with modoDetalle set taps the first row
 * instead.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

class ParteIncidenciasResponseListener implements Response.Listener<String> {

    final ParteIncidenciasFragment fragment;

    ParteIncidenciasResponseListener(ParteIncidenciasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Set to 1 when an error reply or an empty array must show the sinasignaturaspartes
        // message.
        int mostrarError = -1;
        int error = -1;
        // Set by the catch so the finally block does not hide the progress bar and rebuild the
        // list a second time.
        boolean excepcion = false;

        try {
            JSONObject data = new JSONObject(response);
            // Reset so a failed reply leaves no array from an earlier load.
            fragment.jsonAsignaturasUnidad = null;

            if (!Utilidades.isErrorResponse(data)) {

                fragment.jsonAsignaturasUnidad = data.getJSONArray("asignaturas"); // Conseguimos el array de objetos JSON
                // Cleared so the rebuilt list holds only this reply's subjects.
                if(fragment.asignaturasDatos != null && fragment.asignaturasDatos.size() > 0) fragment.asignaturasDatos.clear();

                // Recorremos todas las unidades/asignaturas
                int items = fragment.jsonAsignaturasUnidad.length(); // Obtenemos el total de unidades en formato JSON
                if (items > 0) {
                    for (int i = 0; i < items; i++) {

                        JSONObject jAsignaturaUnidad = fragment.jsonAsignaturasUnidad.getJSONObject(i);
                        HashMap<String, String> asignatura = new HashMap<>();

                        asignatura.put("NOMBRE", jAsignaturaUnidad.getString("NOMBRE"));
                        asignatura.put("NOMBREUNIDAD", jAsignaturaUnidad.getString("NOMBREUNIDAD"));
                        asignatura.put("ASIGQECORTO", jAsignaturaUnidad.getString("ASIGQECORTO"));
                        asignatura.put("OPTATIVA", jAsignaturaUnidad.getString("OPTATIVA"));
                        asignatura.put("HORA", jAsignaturaUnidad.getString("HORA"));
                        asignatura.put("IDETAPA", jAsignaturaUnidad.getString("IDETAPA"));
                        asignatura.put("RANGO", jAsignaturaUnidad.getString("RANGO"));
                        asignatura.put("ACIS", jAsignaturaUnidad.getString("ACIS"));
                        // TID is the same for every row: the user id from traspasoDatos, stored as
                        // text.
                        asignatura.put("TID", String.valueOf(fragment.traspasoDatos.getIDUSUARIO())); // ID de la persona que imparte
                        fragment.asignaturasDatos.add(asignatura);
                    }
                    error = -1; // ok
                } else {
                    // An empty array and an error reply show the same message.
                    error = R.string.sinasignaturaspartes;
                    mostrarError = 1;
                }
            } else {
                error = R.string.sinasignaturaspartes;
                mostrarError = 1;
            }
        }
        catch (Exception e) {
            excepcion = true;
            // Any exception, including a missing key in one object, ends up here. Rows added
            // before it stay in asignaturasDatos and are still built into the list.
            Utilidades.hideLayout(fragment.progressBar);
            fragment.construirAsignaturas();
            Utilidades.showErrorSnackbar(fragment.coordinador, e, fragment.contexto, fragment.getString(R.string.error_generico));
            fragment.abrirDetalle(-1);
        }
        finally { // Construimos el listado
            // Tras una excepción ya se ha tratado todo en el catch
            if (!excepcion) {
                Utilidades.hideLayout(fragment.progressBar);
                fragment.construirAsignaturas();
                if (mostrarError != -1) {
                    Utilidades.showSnackbar(fragment.coordinador, fragment.getString(error));
                    fragment.abrirDetalle(-1);
                }
                // Por defecto mostramos el detalle con la primera asignatura seleccionada
                else if(fragment.asignaturasDatos.size() > 0 && fragment.modoDetalle) {
                    // Simulates a tap on position 0 so the list's own click listener opens its
                    // detail. The view passed is the first child laid out, and the id argument is
                    // the first visible position.
                    fragment.listAsignaturas.performItemClick(fragment.listAsignaturas.getChildAt(0), 0, fragment.listAsignaturas.getFirstVisiblePosition());
                }
            }
        }
    }
}
