package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.EstandarNotaItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one EstadilloItem per student from the "estadillos" reply. INSTRUMENTOS[0] carries the
 * selected instrument's NOTAUNICA and TIPOLEY with that student's contents or standards and their
 * NOTACON (-1 = none). Then the list is shown.
 */
class CargarEstadillosListener implements Response.Listener<String> {
    final DetalleCalificaFragment fragment;

    CargarEstadillosListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<EstadilloItem> estadillos = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            if (Utilidades.isErrorResponse(obj)) {
                Utilidades.hideLayout(this.fragment.progressBar);
                Utilidades.showSnackbar(this.fragment.coordinatorLayout, this.fragment.getString(R.string.sindatos));
                return;
            }
            InstrumentoContenidoItem sel = this.fragment.instrumentoSel;
            JSONArray jEstadillos = obj.getJSONArray("estadillos");
            for (int i = 0; i < jEstadillos.length(); i++) {
                JSONObject jEst = jEstadillos.getJSONObject(i);
                EstadilloItem estadillo = new EstadilloItem();
                estadillo.setIDALUMNO(jEst.getLong("IDALUMNO"));
                estadillo.setNOMBREALUMNO(jEst.getString("NOMBREALUMNO"));
                estadillo.setIMAGEN(jEst.getString("IMAGEN"));
                estadillo.setNOTAAVG((float) jEst.optDouble("NOTAAVG", -1));
                estadillo.setVISIBLECONT(false);
                estadillo.setBOMOFIDIFICADO(false);

                InstrumentoContenidoItem instrumento = new InstrumentoContenidoItem();
                instrumento.setIDINST(sel.getIDINST());
                instrumento.setIDADMIN(sel.getIDADMIN());
                instrumento.setNOTAUNICA(sel.getNOTAUNICA());
                instrumento.setTIPOLEY(sel.getTIPOLEY());
                if (sel.getTIPOLEY() == 0) {
                    JSONArray jCont = jEst.getJSONArray("CONTENIDOS");
                    ArrayList<ContenidoNotaItem> contenidos = new ArrayList<>();
                    for (int j = 0; j < jCont.length(); j++) {
                        JSONObject c = jCont.getJSONObject(j);
                        ContenidoNotaItem item = new ContenidoNotaItem();
                        item.setID_CNT_ASIG(c.getInt("ID_CNT_ASIG"));
                        item.setID_BLQ_ASIG(c.getInt("ID_BLQ_ASIG"));
                        item.setORDENBC(c.getString("ORDENBC"));
                        item.setCONTENIDO(c.optString("CONTENIDO", ""));
                        item.setCONCRECION(c.optString("CONCRECION", ""));
                        item.setNOTACON((float) c.optDouble("NOTACON", -1));
                        item.setBOMODIFICADO(false);
                        contenidos.add(item);
                    }
                    instrumento.setCONTENIDOS(contenidos);
                } else {
                    JSONArray jStd = jEst.getJSONArray("ESTANDARES");
                    ArrayList<EstandarNotaItem> estandares = new ArrayList<>();
                    for (int j = 0; j < jStd.length(); j++) {
                        JSONObject c = jStd.getJSONObject(j);
                        EstandarNotaItem item = new EstandarNotaItem();
                        item.setID_STD_ASIG(c.getInt("ID_STD_ASIG"));
                        item.setID_CRT_ASIG(c.getInt("ID_CRT_ASIG"));
                        item.setID_BLQ_ASIG(c.getInt("ID_BLQ_ASIG"));
                        item.setORDENBC(c.getString("ORDENBC"));
                        item.setESTANDAR(c.optString("ESTANDAR", ""));
                        item.setCONCRECION(c.optString("CONCRECION", ""));
                        item.setNOTACON((float) c.optDouble("NOTACON", -1));
                        item.setBOMODIFICADO(false);
                        estandares.add(item);
                    }
                    instrumento.setESTANDARES(estandares);
                }
                List<InstrumentoContenidoItem> instrumentos = new ArrayList<>();
                instrumentos.add(instrumento);
                estadillo.setINSTRUMENTOS(instrumentos);
                estadillos.add(estadillo);
            }
        } catch (Exception e) {
            Utilidades.hideLayout(this.fragment.progressBar);
            Utilidades.showErrorSnackbar(this.fragment.coordinatorLayout, e, this.fragment.context, this.fragment.getString(R.string.sindatos));
            return;
        }
        this.fragment.estadillos = estadillos;
        this.fragment.showEstadillos();
    }
}
