package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.EquipoDocenteItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fills fragment.unidades from the "unidades" array and shows it, or shows a snackbar when there
 * is nothing to show.
 */
class UnidadesTutresResponseListener implements Response.Listener<String> {
    final ParteIncidenciasFragment fragment;

    UnidadesTutresResponseListener(ParteIncidenciasFragment parteIncidenciasFragment) {
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String str) {
        int i;
        boolean z = false;
        int i2 = R.string.error_generico;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Items are read only when isErrorResponse returns false. A true result goes
            // straight to the no-data message.
            if (!Utilidades.isErrorResponse(jSONObject)) {
                this.fragment.jsonUnidades = jSONObject.getJSONArray("unidades");
                // A null or empty list is replaced. A non-empty one is cleared in place, so the
                // same list object is kept.
                if (this.fragment.unidades == null || this.fragment.unidades.size() <= 0) {
                    this.fragment.unidades = new ArrayList<>();
                } else {
                    this.fragment.unidades.clear();
                }
                int length = this.fragment.jsonUnidades.length();
                if (length > 0) {
                    for (int i3 = 0; i3 < length; i3++) {
                        // A missing key or a wrong type makes getString or getInt throw. The catch
                        // then shows an error and does not display the partly filled list.
                        JSONObject jSONObject2 = this.fragment.jsonUnidades.getJSONObject(i3);
                        EquipoDocenteItem equipoDocenteItem = new EquipoDocenteItem();
                        equipoDocenteItem.setUNIDAD(jSONObject2.getString("UNIDAD"));
                        equipoDocenteItem.setUNIDADQE(jSONObject2.getString("UNIDADQE"));
                        equipoDocenteItem.setCODIGO(jSONObject2.getString("CODIGO"));
                        equipoDocenteItem.setCURSOSENECA(jSONObject2.getInt("CURSOSENECA"));
                        equipoDocenteItem.setPROFESOR(jSONObject2.getLong("PROFESOR"));
                        // The profesor id is appended to RESPONSABLE, e.g. "Tutor" and 42 give
                        // "Tutor,42".
                        equipoDocenteItem.setRESPONSABLE(jSONObject2.getString("RESPONSABLE") + "," + equipoDocenteItem.getPROFESOR());
                        equipoDocenteItem.setNIVEL(jSONObject2.getInt("NIVEL"));
                        equipoDocenteItem.setORDEN(jSONObject2.getInt("ORDEN"));
                        this.fragment.unidades.add(equipoDocenteItem);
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
            Utilidades.hideLayout(this.fragment.progressBar);
            ParteIncidenciasFragment parteIncidenciasFragment2 = this.fragment;
            Utilidades.showErrorSnackbar(parteIncidenciasFragment2.coordinador, e, parteIncidenciasFragment2.contexto, parteIncidenciasFragment2.getString(R.string.error_generico));
            return;
        } catch (Throwable t) {
            Utilidades.hideLayout(this.fragment.progressBar);
            if (this.fragment.unidades.size() > 0) {
                this.fragment.mostrarUnidades();
            }
            throw t;
        }
        Utilidades.hideLayout(this.fragment.progressBar);
        // Here i is 2 whenever z is set, which selects R.string.sindatos. With no message, the
        // list is drawn only if it is non-empty.
        if (z) {
            if (i != 1) {
                if (i != 2) {
                    i2 = R.string.error_conexion;
                } else {
                    i2 = R.string.sindatos;
                }
            }
        } else {
            i2 = -1;
        }
        if (i2 > -1) {
            ParteIncidenciasFragment parteIncidenciasFragment = this.fragment;
            Utilidades.showSnackbar(parteIncidenciasFragment.coordinador, parteIncidenciasFragment.getString(i2));
        } else if (this.fragment.unidades.size() > 0) {
            this.fragment.mostrarUnidades();
        }
    }
}
