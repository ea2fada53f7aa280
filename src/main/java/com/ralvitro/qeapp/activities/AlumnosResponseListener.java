/*
 * Handles the server reply that lists a class slot's students. It parses the JSON into activity
 * fields, then either passes the slot values on to cargarFaltasAlumnos or shows a snackbar. The
 * local error holds a small code (1 for a server error, 2 for an empty list) that becomes a string
 * resource id after parsing, so a single test chooses between loading and reporting. The progress
 * layout is hidden on every path that reaches the end or a catch block.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the students for one class slot into activity.alumnosData and their images into
 * activity.listado. It then shows them using the stored subject, day, hour, optativa and rango.
 */
class AlumnosResponseListener implements Response.Listener<String> {
    final DetallePartesActivity activity;
    final String asignatura;
    final Integer dia;
    final Integer hora;
    final Integer optativa;
    final Integer rango;

    /**
     * Arguments are stored unchanged and only forwarded to cargarFaltasAlumnos, whose argument
     * order (subject, optativa, day, hour, rango) matches this constructor's.
     */
    AlumnosResponseListener(DetallePartesActivity activity, String asignatura, Integer optativa, Integer dia, Integer hora, Integer rango) {
        this.activity = activity;
        this.asignatura = asignatura;
        this.optativa = optativa;
        this.dia = dia;
        this.hora = hora;
        this.rango = rango;
    }

    @Override
    public void onResponse(String response) {
        // error is 1 for a server-flagged error, 2 for an empty list, or -1; errorAviso records
        // that a code was set, and both become a resource id after the try.
        int error = -1;
        boolean errorAviso = false;
        try {
            JSONObject jsonRootRespuestasObject = new JSONObject(response);
            if (Utilidades.isErrorResponse(jsonRootRespuestasObject)) {
                errorAviso = true;
                error = 1;
            } else {
                activity.horarioJson = null;
                // The raw array stays on the activity in horarioJson, in addition to being copied
                // into alumnosData.
                activity.horarioJson = jsonRootRespuestasObject.getJSONArray("alumnos");
                // Only alumnosData is cleared here; listado keeps its entries and is appended to.
                if (activity.alumnosData != null && activity.alumnosData.size() > 0) {
                    activity.alumnosData.clear();
                }
                if (activity.horarioJson.length() > 0) {
                    for (int i = 0; i < activity.horarioJson.length(); i++) {
                        JSONObject jsonGetData = activity.horarioJson.getJSONObject(i);
                        // Each student adds one image to listado and one five-field map to
                        // alumnosData; a missing key throws JSONException and ends the loop, and
                        // students added before it are kept.
                        activity.listado.add(jsonGetData.getString("IMAGEN"));
                        HashMap<String, String> nombresy = new HashMap();
                        nombresy.put("NOMBRETOTAL", jsonGetData.getString("NOMBRETOTAL"));
                        nombresy.put("IDADMIN", jsonGetData.getString("IDADMIN"));
                        nombresy.put("UNIDADQE", jsonGetData.getString("UNIDADQE"));
                        nombresy.put("IMAGEN", jsonGetData.getString("IMAGEN"));
                        nombresy.put("UNIDAD", jsonGetData.getString("UNIDAD"));
                        activity.alumnosData.add(nombresy);
                    }
                } else {
                    error = 2;
                    errorAviso = true;
                }
            }
        } catch (JSONException jex) {
            // A parse failure is logged, then the progress layout is hidden and the connection error shown;
            // no students are displayed.
            try {
                Utilidades.logException(jex);
            } catch (Throwable th) {
                Utilidades.hideLayout(activity.progressLayout);
                Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_conexion));
                throw th;
            }
            Utilidades.hideLayout(activity.progressLayout);
            Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_conexion));
            return;
        } catch (Throwable th) {
            // Other throwables hide the progress layout and show any students already parsed, then
            // propagate.
            Utilidades.hideLayout(activity.progressLayout);
            if (activity.alumnosData.size() > 0) {
                activity.cargarFaltasAlumnos(asignatura, optativa, dia, hora, rango);
            }
            throw th;
        }
        Utilidades.hideLayout(activity.progressLayout);
        // Example: an empty array sets error 2 with errorAviso true and maps to R.string.sindatos.
        // Resource ids are positive, so only the no-error case keeps -1 and passes the error <= -1
        // test.
        if (!errorAviso) {
            error = -1;
        } else if (error == 1) {
            error = R.string.error_generico_desa;
        } else if (error == 2) {
            error = R.string.sindatos;
        }
        if (error <= -1) {
            if (activity.alumnosData.size() > 0) {
                activity.cargarFaltasAlumnos(asignatura, optativa, dia, hora, rango);
            }
        } else {
            Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(error));
        }
    }
}
