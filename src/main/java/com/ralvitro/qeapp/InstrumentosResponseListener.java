/*
 * Turns the instruments reply for CalificacionesFragment into InstrumentoContenidoItem objects in
 * instrumentos, tagging each with a colour resource from arrColores and with the fragment's
 * current tipoLey, unidadQe and publicado. Each instrument carries a list of contents when tipoLey
 * is 0 and a list of standards otherwise, with JSON nulls turned into empty strings. On success it
 * calls refrescarInstrumentos and then removes any detail fragment; an empty array or an error
 * reply shows a snackbar instead and leaves the view as it was. The colour array is obtained at
 * the start of each response and recycled in finally.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class InstrumentosResponseListener implements Response.Listener<String> {
    final CalificacionesFragment fragment;

    InstrumentosResponseListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override
    public void onResponse(String response) {
        // The colour array is obtained anew for every response and recycled once the response has
        // been handled.
        this.fragment.coloresArray = this.fragment.getResources().obtainTypedArray(R.array.arrColores);
        // nColores is the number of colours the wrap-around below works with.
        int nColores = this.fragment.coloresArray.length();
        int msg;
        try {
            JSONObject json = new JSONObject(response);
            // A null or empty list is replaced by a new one; a non-empty list is cleared in place
            // so the same list object is kept.
            if (this.fragment.instrumentos == null || this.fragment.instrumentos.size() <= 0) {
                this.fragment.instrumentos = new ArrayList<>();
            } else {
                this.fragment.instrumentos.clear();
            }
            boolean error;
            int motivo;
            if (!Utilidades.isErrorResponse(json)) {
                // The raw array is kept in jsonPending as well as being turned into items.
                this.fragment.jsonPending = json.getJSONArray("instrumentos");
                int nInstrumentos = this.fragment.jsonPending.length();
                if (nInstrumentos > 0) {
                    // With 4 colours, instruments 0 to 3 get indices 0 to 3, instruments 4 to 6
                    // get 1 to 3, and instrument 7 gets 1 again.
                    int indiceColor = 0;
                    for (int i = 0; i < nInstrumentos; i++) {
                        // colours repeat once all are used, restarting at the second one
                        if (indiceColor == nColores) {
                            indiceColor = 1;
                        }
                        JSONObject instrumento = this.fragment.jsonPending.getJSONObject(i);
                        InstrumentoContenidoItem instrumentoContenidoItem = new InstrumentoContenidoItem();
                        instrumentoContenidoItem.setIDPRO(instrumento.getInt("IDPRO"));
                        instrumentoContenidoItem.setIDINST(instrumento.getInt("IDINST"));
                        instrumentoContenidoItem.setDESCRIPCION(instrumento.getString("DESCRIPCION"));
                        instrumentoContenidoItem.setPONDERACION(instrumento.getInt("PONDERACION"));
                        instrumentoContenidoItem.setEVALUACION(instrumento.getInt("EVALUACION"));
                        instrumentoContenidoItem.setNOTAUNICA(instrumento.getInt("NOTAUNICA"));
                        // IDADMIN and TID arrive as strings and are parsed with Long.valueOf; a
                        // non-numeric value throws NumberFormatException into the catch below.
                        instrumentoContenidoItem.setIDADMIN(Long.valueOf(instrumento.getString("IDADMIN")));
                        instrumentoContenidoItem.setTID(Long.valueOf(instrumento.getString("TID")));
                        instrumentoContenidoItem.setNOTAUNICA(instrumento.getInt("NOTAUNICA"));
                        // The second argument, 1, is what getResourceId returns if that entry
                        // holds no resource.
                        instrumentoContenidoItem.setCOLOR(this.fragment.coloresArray.getResourceId(indiceColor, 1));
                        instrumentoContenidoItem.setTIPOLEY(this.fragment.tipoLey);
                        instrumentoContenidoItem.setUNIDADQE(this.fragment.unidadQe);
                        instrumentoContenidoItem.setPUBLICADO(this.fragment.publicado);
                        // tipoLey 0 reads CONTENIDOS into content items and any other value reads
                        // ESTANDARES; tipoLey must be non-null, as intValue is called on it.
                        if (this.fragment.tipoLey.intValue() == 0) {
                            JSONArray contenidos = instrumento.getJSONArray("CONTENIDOS");
                            ArrayList<ContenidoNotaItem> listaContenidos = new ArrayList<>();
                            int nContenidos = contenidos.length();
                            for (int j = 0; j < nContenidos; j++) {
                                JSONObject contenido = contenidos.getJSONObject(j);
                                ContenidoNotaItem contenidoNotaItem = new ContenidoNotaItem();
                                contenidoNotaItem.setID_CNT_ASIG(contenido.getInt("ID_CNT_ASIG"));
                                contenidoNotaItem.setID_BLQ_ASIG(contenido.getInt("ID_BLQ_ASIG"));
                                contenidoNotaItem.setORDENBC(contenido.getString("ORDENBC"));
                                // org.json getString returns the text "null" for a JSON null, so
                                // that value is stored as an empty string rather than shown.
                                if ("null".equals(contenido.getString("CONTENIDO"))) {
                                    contenidoNotaItem.setCONTENIDO("");
                                } else {
                                    contenidoNotaItem.setCONTENIDO(contenido.getString("CONTENIDO"));
                                }
                                if ("null".equals(contenido.getString("CONCRECION"))) {
                                    contenidoNotaItem.setCONCRECION("");
                                } else {
                                    contenidoNotaItem.setCONCRECION(contenido.getString("CONCRECION"));
                                }
                                listaContenidos.add(contenidoNotaItem);
                            }
                            instrumentoContenidoItem.setCONTENIDOS(listaContenidos);
                        } else {
                            JSONArray estandares = instrumento.getJSONArray("ESTANDARES");
                            ArrayList<EstandarNotaItem> listaEstandares = new ArrayList<>();
                            int nEstandares = estandares.length();
                            for (int j = 0; j < nEstandares; j++) {
                                JSONObject estandar = estandares.getJSONObject(j);
                                EstandarNotaItem estandarNotaItem = new EstandarNotaItem();
                                estandarNotaItem.setID_STD_ASIG(estandar.getInt("ID_STD_ASIG"));
                                estandarNotaItem.setID_CRT_ASIG(estandar.getInt("ID_CRT_ASIG"));
                                estandarNotaItem.setID_BLQ_ASIG(estandar.getInt("ID_BLQ_ASIG"));
                                estandarNotaItem.setORDENBC(estandar.getString("ORDENBC"));
                                // Same null handling as for contents, applied to ESTANDAR and
                                // CONCRECION.
                                if ("null".equals(estandar.getString("ESTANDAR"))) {
                                    estandarNotaItem.setESTANDAR("");
                                } else {
                                    estandarNotaItem.setESTANDAR(estandar.getString("ESTANDAR"));
                                }
                                if ("null".equals(estandar.getString("CONCRECION"))) {
                                    estandarNotaItem.setCONCRECION("");
                                } else {
                                    estandarNotaItem.setCONCRECION(estandar.getString("CONCRECION"));
                                }
                                listaEstandares.add(estandarNotaItem);
                            }
                            instrumentoContenidoItem.setESTANDARES(listaEstandares);
                        }
                        // The item is added only after all its nested entries parsed, so a failure
                        // inside one instrument leaves it out while earlier ones stay in the list.
                        this.fragment.instrumentos.add(instrumentoContenidoItem);
                        indiceColor++;
                    }
                    error = false;
                    motivo = -1;
                } else {
                    error = true;
                    motivo = 2;
                }
            } else {
                error = true;
                motivo = 3;
            }
            // motivo 2 means an empty array and 3 means isErrorResponse was true. Either one
            // shows a snackbar instead of redrawing.
            if (error) {
                if (motivo == 1) {
                    msg = R.string.error_generico;
                } else if (motivo == 2) {
                    // An empty array gives sindatos and an error reply gives errornoprogramacion.
                    msg = R.string.sindatos;
                } else if (motivo == 3) {
                    msg = R.string.errornoprogramacion;
                } else {
                    msg = -1;
                }
            } else {
                msg = -1;
            }
        } catch (Exception e) {
            Utilidades.showErrorSnackbar(this.fragment.coordinatorLayout, e, this.fragment.context, this.fragment.getString(R.string.sindatos));
            Utilidades.hideLayout(this.fragment.progressBar);
            return;
        } catch (Throwable t) {
            this.fragment.refrescarInstrumentos();
            if (this.fragment.detalleContainer != null && this.fragment.detalleFragment != null) {
                androidx.fragment.app.FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
                transaction.remove(this.fragment.detalleFragment);
                transaction.commit();
            }
            throw t;
        } finally {
            // Runs after the early returns too, so the array is recycled on every path; it must
            // not be read again until the next response obtains a new one.
            this.fragment.coloresArray.recycle();
        }
        // When there is a message, only the progress bar is hidden and refrescarInstrumentos is skipped.
        if (msg > -1) {
            Utilidades.showSnackbar(this.fragment.coordinatorLayout, this.fragment.getString(msg));
            Utilidades.hideLayout(this.fragment.progressBar);
            return;
        }
        // The view is redrawn before detalleFragment is passed into a transaction. That
        // transaction runs only when detalleContainer and detalleFragment are both set.
        this.fragment.refrescarInstrumentos();
        if (this.fragment.detalleContainer != null && this.fragment.detalleFragment != null) {
            // commit() schedules the removal on the fragment manager's queue rather than running
            // it at once.
            androidx.fragment.app.FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
            transaction.remove(this.fragment.detalleFragment);
            transaction.commit();
        }
    }
}
