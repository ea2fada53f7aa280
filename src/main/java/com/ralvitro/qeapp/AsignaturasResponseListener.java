package com.ralvitro.qeapp;

import android.widget.ListView;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fills asignaturasDatos from "asignaturas" and rebuilds the list. In detail mode it then opens
 * the first subject.
 */
class AsignaturasResponseListener implements Response.Listener<String> {
    final ParteIncidenciasFragment fragment;

    AsignaturasResponseListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String str) {
        int i;
        boolean z = false;
        int i2 = -1;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Reset first, so a response without an array leaves this null rather than holding the
            // previous one.
            this.fragment.jsonAsignaturasUnidad = null;
            if (!Utilidades.isErrorResponse(jSONObject)) {
                this.fragment.jsonAsignaturasUnidad = jSONObject.getJSONArray("asignaturas");
                // asignaturasDatos must already exist: it is emptied here but never created, and
                // the loop adds to it.
                if (this.fragment.asignaturasDatos != null && this.fragment.asignaturasDatos.size() > 0) {
                    this.fragment.asignaturasDatos.clear();
                }
                int length = this.fragment.jsonAsignaturasUnidad.length();
                if (length > 0) {
                    for (int i3 = 0; i3 < length; i3++) {
                        JSONObject jSONObject2 = this.fragment.jsonAsignaturasUnidad.getJSONObject(i3);
                        // Each row is a map of string values keyed by the JSON field names.
                        HashMap<String, String> mapHashMap2 = new HashMap<>();
                        mapHashMap2.put("NOMBRE", jSONObject2.getString("NOMBRE"));
                        mapHashMap2.put("NOMBREUNIDAD", jSONObject2.getString("NOMBREUNIDAD"));
                        mapHashMap2.put("ASIGQECORTO", jSONObject2.getString("ASIGQECORTO"));
                        mapHashMap2.put("OPTATIVA", jSONObject2.getString("OPTATIVA"));
                        mapHashMap2.put("HORA", jSONObject2.getString("HORA"));
                        mapHashMap2.put("IDETAPA", jSONObject2.getString("IDETAPA"));
                        mapHashMap2.put("RANGO", jSONObject2.getString("RANGO"));
                        mapHashMap2.put("ACIS", jSONObject2.getString("ACIS"));
                        mapHashMap2.put("TID", jSONObject2.getString("TID"));
                        mapHashMap2.put("NOMBRETOTAL", jSONObject2.getString("NOMBRETOTAL"));
                        this.fragment.asignaturasDatos.add(mapHashMap2);
                    }
                    i = -1;
                } else {
                    i = 2;
                    z = true;
                }
            } else {
                i = 2;
                z = true;
            }
        } catch (Exception e) {
            // On a parse error the list is still rebuilt from whatever was read, and abrirDetalle
            // gets -1.
            Utilidades.hideLayout(this.fragment.progressBar);
            this.fragment.construirAsignaturas();
            ParteIncidenciasFragment parteIncidenciasFragment2 = this.fragment;
            Utilidades.showErrorSnackbar(parteIncidenciasFragment2.coordinador, e, parteIncidenciasFragment2.contexto, this.fragment.getString(R.string.error_generico));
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
        if (z) {
            if (i == 1) {
                i2 = R.string.error_generico;
            } else if (i == 2) {
                i2 = R.string.sinasignaturaspartes;
            } else {
                i2 = -1;
            }
        }
        // construirAsignaturas runs before the message or the automatic click, so both act on the
        // rebuilt list.
        this.fragment.construirAsignaturas();
        if (i2 > -1) {
            ParteIncidenciasFragment parteIncidenciasFragment = this.fragment;
            Utilidades.showSnackbar(parteIncidenciasFragment.coordinador, parteIncidenciasFragment.getString(i2));
            // -1 is passed when there is no subject to open.
            this.fragment.abrirDetalle(-1);
        } else if (this.fragment.asignaturasDatos.size() > 0 && this.fragment.modoDetalle) {
            ListView listView = this.fragment.listAsignaturas;
            listView.performItemClick(listView.getChildAt(0), 0, this.fragment.listAsignaturas.getFirstVisiblePosition());
        }
    }
}
