/*
 * Parses the units reply for ParteIncidenciasFragment into EquipoDocenteItem objects in unidades
 * and calls mostrarUnidades to draw them. An error reply or an empty array shows the sindatos
 * snackbar; a parse failure shows the generic error snackbar and returns early. The progress bar
 * is hidden on each path.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.EquipoDocenteItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONObject;

class UnidadesTutresResponseListener implements Response.Listener<String> {
    final ParteIncidenciasFragment fragment;

    UnidadesTutresResponseListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    public void onResponse(String response) {
        int motivo;
        boolean error = false;
        // This start value is replaced below: -1 on success and sindatos when error is set.
        int msg = R.string.error_generico;
        try {
            JSONObject json = new JSONObject(response);
            // Items are read only when isErrorResponse returns false. A true result goes
            // straight to the no-data message.
            if (!Utilidades.isErrorResponse(json)) {
                this.fragment.jsonUnidades = json.getJSONArray("unidades");
                // Only a non-error reply touches the list: a null or empty list is replaced and a
                // non-empty one is cleared in place, so on an error reply unidades keeps its old
                // items.
                if (this.fragment.unidades == null || this.fragment.unidades.size() <= 0) {
                    this.fragment.unidades = new ArrayList<>();
                } else {
                    this.fragment.unidades.clear();
                }
                int length = this.fragment.jsonUnidades.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject unidad = this.fragment.jsonUnidades.getJSONObject(i);
                        EquipoDocenteItem equipoDocenteItem = new EquipoDocenteItem();
                        equipoDocenteItem.setUNIDAD(unidad.getString("UNIDAD"));
                        equipoDocenteItem.setUNIDADQE(unidad.getString("UNIDADQE"));
                        equipoDocenteItem.setCODIGO(unidad.getString("CODIGO"));
                        equipoDocenteItem.setCURSOSENECA(unidad.getInt("CURSOSENECA"));
                        equipoDocenteItem.setPROFESOR(unidad.getLong("PROFESOR"));
                        // RESPONSABLE is stored joined to the professor id with a comma, so for
                        // example "Tutor" and 1205 give "Tutor,1205".
                        equipoDocenteItem.setRESPONSABLE(unidad.getString("RESPONSABLE") + "," + equipoDocenteItem.getPROFESOR());
                        equipoDocenteItem.setNIVEL(unidad.getInt("NIVEL"));
                        equipoDocenteItem.setORDEN(unidad.getInt("ORDEN"));
                        this.fragment.unidades.add(equipoDocenteItem);
                    }
                    motivo = -1;
                } else {
                    motivo = 2;
                    error = true;
                }
            } else {
                motivo = 2;
                error = true;
            }
        } catch (Exception e) {
            Utilidades.hideLayout(this.fragment.progressBar);
            Utilidades.showErrorSnackbar(this.fragment.coordinador, e, this.fragment.contexto, this.fragment.getString(R.string.error_generico));
            return;
        } catch (Throwable t) {
            Utilidades.hideLayout(this.fragment.progressBar);
            if (this.fragment.unidades.size() > 0) {
                this.fragment.mostrarUnidades();
            }
            throw t;
        }
        Utilidades.hideLayout(this.fragment.progressBar);
        // Here motivo is 2 whenever error is set, which selects R.string.sindatos. With no message,
        // the list is drawn only if it is non-empty.
        if (error) {
            if (motivo != 1) {
                if (motivo != 2) {
                    msg = R.string.error_conexion;
                } else {
                    msg = R.string.sindatos;
                }
            }
        } else {
            msg = -1;
        }
        // With a message the list is not redrawn, so after an empty array the view keeps whatever
        // it showed before.
        if (msg > -1) {
            Utilidades.showSnackbar(this.fragment.coordinador, this.fragment.getString(msg));
        } else if (this.fragment.unidades.size() > 0) {
            this.fragment.mostrarUnidades();
        }
    }
}
