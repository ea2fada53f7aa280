package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds fragment.instrumentos from the "instrumentos" array, with one colour per instrument, then
 * redraws the list and the detail pane.
 */
class InstrumentosResponseListener implements Response.Listener<String> {
    final CalificacionesFragment fragment;

    InstrumentosResponseListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String str) {
        // The colour array is obtained anew for every response and recycled once the response has
        // been handled.
        this.fragment.coloresArray = this.fragment.getResources().obtainTypedArray(R.array.arrColores);
        int iLength = this.fragment.coloresArray.length();
        int i3;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The list is reset before the status check, so an empty or rejected response leaves
            // it empty.
            if (this.fragment.instrumentos == null || this.fragment.instrumentos.size() <= 0) {
                this.fragment.instrumentos = new ArrayList<>();
            } else {
                this.fragment.instrumentos.clear();
            }
            boolean z;
            int motivo;
            if (!Utilidades.isErrorResponse(jSONObject)) {
                this.fragment.jsonPending = jSONObject.getJSONArray("instrumentos");
                int i = this.fragment.jsonPending.length();
                if (i > 0) {
                    // With 5 colours, instruments one to five take indices 0 to 4 and the sixth
                    // takes index 1. Index 0 is used only by the first instrument.
                    int i4 = 0;
                    for (int i5 = 0; i5 < i; i5++) {
                        // colours repeat once all are used, restarting at the second one
                        if (i4 == iLength) {
                            i4 = 1;
                        }
                        JSONObject jSONObject2 = this.fragment.jsonPending.getJSONObject(i5);
                        InstrumentoContenidoItem instrumentoContenidoItem = new InstrumentoContenidoItem();
                        instrumentoContenidoItem.setIDPRO(jSONObject2.getInt("IDPRO"));
                        instrumentoContenidoItem.setIDINST(jSONObject2.getInt("IDINST"));
                        instrumentoContenidoItem.setDESCRIPCION(jSONObject2.getString("DESCRIPCION"));
                        instrumentoContenidoItem.setPONDERACION(jSONObject2.getInt("PONDERACION"));
                        instrumentoContenidoItem.setEVALUACION(jSONObject2.getInt("EVALUACION"));
                        instrumentoContenidoItem.setNOTAUNICA(jSONObject2.getInt("NOTAUNICA"));
                        // IDADMIN and TID are read as strings and parsed to Long. A non-numeric
                        // value throws NumberFormatException, and the catch then ends the whole
                        // parse.
                        instrumentoContenidoItem.setIDADMIN(Long.valueOf(jSONObject2.getString("IDADMIN")));
                        instrumentoContenidoItem.setTID(Long.valueOf(jSONObject2.getString("TID")));
                        instrumentoContenidoItem.setNOTAUNICA(jSONObject2.getInt("NOTAUNICA"));
                        instrumentoContenidoItem.setCOLOR(this.fragment.coloresArray.getResourceId(i4, 1));
                        // These three values come from the fragment's current subject, not from
                        // the JSON.
                        instrumentoContenidoItem.setTIPOLEY(this.fragment.tipoLey);
                        instrumentoContenidoItem.setUNIDADQE(this.fragment.unidadQe);
                        instrumentoContenidoItem.setPUBLICADO(this.fragment.publicado);
                        // tipoLey must be non-null. A value of 0 reads a CONTENIDOS array and any
                        // other value reads ESTANDARES. The matching key must be present or the
                        // parse fails.
                        if (this.fragment.tipoLey.intValue() == 0) {
                            JSONArray jSONArray2 = jSONObject2.getJSONArray("CONTENIDOS");
                            ArrayList<ContenidoNotaItem> arrayList = new ArrayList<>();
                            int length = jSONArray2.length();
                            for (int i6 = 0; i6 < length; i6++) {
                                JSONObject jSONObject3 = jSONArray2.getJSONObject(i6);
                                ContenidoNotaItem contenidoNotaItem = new ContenidoNotaItem();
                                contenidoNotaItem.setID_CNT_ASIG(jSONObject3.getInt("ID_CNT_ASIG"));
                                contenidoNotaItem.setID_BLQ_ASIG(jSONObject3.getInt("ID_BLQ_ASIG"));
                                contenidoNotaItem.setORDENBC(jSONObject3.getString("ORDENBC"));
                                // org.json's getString returns the text "null" for a JSON null,
                                // and that is stored as an empty string.
                                if ("null".equals(jSONObject3.getString("CONTENIDO"))) {
                                    contenidoNotaItem.setCONTENIDO("");
                                } else {
                                    contenidoNotaItem.setCONTENIDO(jSONObject3.getString("CONTENIDO"));
                                }
                                if ("null".equals(jSONObject3.getString("CONCRECION"))) {
                                    contenidoNotaItem.setCONCRECION("");
                                } else {
                                    contenidoNotaItem.setCONCRECION(jSONObject3.getString("CONCRECION"));
                                }
                                arrayList.add(contenidoNotaItem);
                            }
                            instrumentoContenidoItem.setCONTENIDOS(arrayList);
                        } else {
                            JSONArray jSONArray3 = jSONObject2.getJSONArray("ESTANDARES");
                            ArrayList<EstandarNotaItem> arrayList2 = new ArrayList<>();
                            int length2 = jSONArray3.length();
                            for (int i7 = 0; i7 < length2; i7++) {
                                JSONObject jSONObject4 = jSONArray3.getJSONObject(i7);
                                EstandarNotaItem estandarNotaItem2 = new EstandarNotaItem();
                                estandarNotaItem2.setID_STD_ASIG(jSONObject4.getInt("ID_STD_ASIG"));
                                estandarNotaItem2.setID_CRT_ASIG(jSONObject4.getInt("ID_CRT_ASIG"));
                                estandarNotaItem2.setID_BLQ_ASIG(jSONObject4.getInt("ID_BLQ_ASIG"));
                                estandarNotaItem2.setORDENBC(jSONObject4.getString("ORDENBC"));
                                // The same null handling is applied to estandares.
                                if ("null".equals(jSONObject4.getString("ESTANDAR"))) {
                                    estandarNotaItem2.setESTANDAR("");
                                } else {
                                    estandarNotaItem2.setESTANDAR(jSONObject4.getString("ESTANDAR"));
                                }
                                if ("null".equals(jSONObject4.getString("CONCRECION"))) {
                                    estandarNotaItem2.setCONCRECION("");
                                } else {
                                    estandarNotaItem2.setCONCRECION(jSONObject4.getString("CONCRECION"));
                                }
                                arrayList2.add(estandarNotaItem2);
                            }
                            instrumentoContenidoItem.setESTANDARES(arrayList2);
                        }
                        this.fragment.instrumentos.add(instrumentoContenidoItem);
                        i4++;
                    }
                    z = false;
                    motivo = -1;
                } else {
                    z = true;
                    motivo = 2;
                }
            } else {
                z = true;
                motivo = 3;
            }
            // motivo 2 means an empty array and 3 means isErrorResponse was true. Either one
            // shows a snackbar instead of redrawing.
            if (z) {
                if (motivo == 1) {
                    i3 = R.string.error_generico;
                } else if (motivo == 2) {
                    i3 = R.string.sindatos;
                } else if (motivo == 3) {
                    i3 = R.string.errornoprogramacion;
                } else {
                    i3 = -1;
                }
            } else {
                i3 = -1;
            }
        } catch (Exception e) {
            CalificacionesFragment calificacionesFragment2 = this.fragment;
            Utilidades.showErrorSnackbar(calificacionesFragment2.coordinatorLayout, e, calificacionesFragment2.context, calificacionesFragment2.getString(R.string.sindatos));
            Utilidades.hideLayout(this.fragment.progressBar);
            return;
        } catch (Throwable t) {
            this.fragment.refrescarInstrumentos();
            CalificacionesFragment calificacionesFragment3 = this.fragment;
            if (calificacionesFragment3.detalleContainer != null && calificacionesFragment3.detalleFragment != null) {
                androidx.fragment.app.FragmentTransaction gA = calificacionesFragment3.fragmentManager.beginTransaction();
                gA.remove(this.fragment.detalleFragment);
                gA.commit();
            }
            throw t;
        } finally {
            this.fragment.coloresArray.recycle();
        }
        // When there is a message, only the progress bar is hidden and actualizarVista is skipped.
        if (i3 > -1) {
            CalificacionesFragment calificacionesFragment = this.fragment;
            Utilidades.showSnackbar(calificacionesFragment.coordinatorLayout, calificacionesFragment.getString(i3));
            Utilidades.hideLayout(this.fragment.progressBar);
            return;
        }
        // The view is redrawn before fragmentoDetalle is passed into a transaction. That
        // transaction runs only when contenedor and fragmentoDetalle are both set.
        this.fragment.refrescarInstrumentos();
        CalificacionesFragment calificacionesFragment4 = this.fragment;
        if (calificacionesFragment4.detalleContainer != null && calificacionesFragment4.detalleFragment != null) {
            androidx.fragment.app.FragmentTransaction gA = calificacionesFragment4.fragmentManager.beginTransaction();
            gA.remove(this.fragment.detalleFragment);
            gA.commit();
        }
    }
}
