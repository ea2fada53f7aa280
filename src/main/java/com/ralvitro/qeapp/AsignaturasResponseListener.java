/*
 * Handles the subjects reply for ParteIncidenciasFragment. It parses the JSON, refills
 * asignaturasDatos with one string map per subject and calls construirAsignaturas to redraw the
 * list. An error reply or an empty array shows the sinasignaturaspartes snackbar and calls
 * abrirDetalle(-1). A parse failure shows the generic error snackbar and also calls
 * abrirDetalle(-1). On success in detail mode with rows, it taps the first row through
 * performItemClick, and the progress bar is hidden on each path.
 */
package com.ralvitro.qeapp;

import android.widget.ListView;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

class AsignaturasResponseListener implements Response.Listener<String> {
    final ParteIncidenciasFragment fragment;

    AsignaturasResponseListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    public void onResponse(String response) {
        int motivo;
        boolean error = false;
        int msg = -1;
        try {
            JSONObject json = new JSONObject(response);
            // Reset before the error check so an error reply leaves no array from an earlier
            // response; if the text itself fails to parse, the line above throws first and the old
            // array stays.
            this.fragment.jsonAsignaturasUnidad = null;
            if (!Utilidades.isErrorResponse(json)) {
                this.fragment.jsonAsignaturasUnidad = json.getJSONArray("asignaturas");
                // Only a non-error reply clears the old rows, so on an error reply
                // construirAsignaturas redraws the rows of the previous response.
                if (this.fragment.asignaturasDatos != null && this.fragment.asignaturasDatos.size() > 0) {
                    this.fragment.asignaturasDatos.clear();
                }
                int length = this.fragment.jsonAsignaturasUnidad.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject asignatura = this.fragment.jsonAsignaturasUnidad.getJSONObject(i);
                        // A missing key makes getString throw into the catch below, leaving the
                        // rows added so far in asignaturasDatos.
                        HashMap<String, String> fila = new HashMap<>();
                        fila.put("NOMBRE", asignatura.getString("NOMBRE"));
                        fila.put("NOMBREUNIDAD", asignatura.getString("NOMBREUNIDAD"));
                        fila.put("ASIGQECORTO", asignatura.getString("ASIGQECORTO"));
                        fila.put("OPTATIVA", asignatura.getString("OPTATIVA"));
                        fila.put("HORA", asignatura.getString("HORA"));
                        fila.put("IDETAPA", asignatura.getString("IDETAPA"));
                        fila.put("RANGO", asignatura.getString("RANGO"));
                        fila.put("ACIS", asignatura.getString("ACIS"));
                        fila.put("TID", asignatura.getString("TID"));
                        fila.put("NOMBRETOTAL", asignatura.getString("NOMBRETOTAL"));
                        this.fragment.asignaturasDatos.add(fila);
                    }
                    motivo = -1;
                } else {
                    // An empty array and an error reply both set motivo 2, which later picks
                    // sinasignaturaspartes.
                    motivo = 2;
                    error = true;
                }
            } else {
                motivo = 2;
                error = true;
            }
        } catch (Exception e) {
            Utilidades.hideLayout(this.fragment.progressBar);
            this.fragment.construirAsignaturas();
            Utilidades.showErrorSnackbar(this.fragment.coordinador, e, this.fragment.contexto, this.fragment.getString(R.string.error_generico));
            this.fragment.abrirDetalle(-1);
            return;
        } catch (Throwable t) {
            Utilidades.hideLayout(this.fragment.progressBar);
            this.fragment.construirAsignaturas();
            if (this.fragment.asignaturasDatos.size() > 0 && this.fragment.modoDetalle) {
                ListView listView = this.fragment.listAsignaturas;
                listView.performItemClick(listView.getChildAt(0), 0, this.fragment.listAsignaturas.getFirstVisiblePosition());
            }
            throw t;
        }
        Utilidades.hideLayout(this.fragment.progressBar);
        if (error) {
            if (motivo == 1) {
                msg = R.string.error_generico;
            } else if (motivo == 2) {
                msg = R.string.sinasignaturaspartes;
            } else {
                msg = -1;
            }
        }
        // The list is rebuilt before the click so the adapter already holds the new rows when row
        // 0 is tapped.
        this.fragment.construirAsignaturas();
        if (msg > -1) {
            Utilidades.showSnackbar(this.fragment.coordinador, this.fragment.getString(msg));
            this.fragment.abrirDetalle(-1);
        } else if (this.fragment.asignaturasDatos.size() > 0 && this.fragment.modoDetalle) {
            ListView listView = this.fragment.listAsignaturas;
            // Simulates a tap on position 0 so the list's item click handling opens its detail;
            // the id argument passed is the first visible position.
            listView.performItemClick(listView.getChildAt(0), 0, this.fragment.listAsignaturas.getFirstVisiblePosition());
        }
    }
}
