/*
 * Turns the JSON body of a grades request into CalificacionItem objects on the fragment, then
 * either shows them or shows a snackbar. Each entry of the "calificaciones" array becomes one
 * item, and its "CONTENIDOS" array becomes that item's child list. The listener works on the
 * fragment's calificacionItems list, progressLayout and coordinatorLayout. The progress layout is
 * hidden in every outcome because that step sits in the finally block.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalificacionItem;
import com.ralvitro.qeapp.model.CalificacionesContenidosItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CalificacionesResponseListener implements Response.Listener<String>{

    /**
     * Held for the whole request; every list and view the callback touches is read from it when
     * the response arrives, not when the listener is built.
     */
    final CalificacionesAlumnoFragment fragment;

    CalificacionesResponseListener(CalificacionesAlumnoFragment fragment){
        this.fragment=fragment;
    }//CalificacionesResponseListener

    @Override
    public void onResponse(String response) {
        boolean error=false;
        int cod=-1;
        // Default message. It stays when cod matches none of the cases in the switch below.
        int idSnackBar=R.string.error_generico_desa;
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(!Utilidades.isErrorResponse(jsonObject)) {
                JSONArray jsonArray=jsonObject.getJSONArray("calificaciones");
                // Old items are dropped first, so each response replaces the list. An empty array
                // is not an error and shows nothing.
                fragment.calificacionItems.clear();
                if(jsonArray.length()>0) {
                    JSONObject jo;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jo = jsonArray.getJSONObject(i);
                        CalificacionItem tc=new CalificacionItem();
                        tc.setASIGNATURA(jo.getString("ASIGNATURA"));
                        tc.setINSTRUMENTO(jo.getString("INSTRUMENTO"));
                        tc.setFECHA(jo.getString("FECHA"));
                        tc.setIDEVALUACION(jo.getString("IDEVALUACION"));
                        // NOTAUNICA decides further down whether each content carries its own
                        // grade: 0 means per-content grades are read.
                        tc.setNOTAUNICA(jo.getInt("NOTAUNICA"));
                        // The setter's name differs from the JSON key; the value comes from
                        // "FECHAPUBLICAHORA".
                        tc.setFECHAPRIMERPUBLICAEF(jo.getString("FECHAPUBLICAHORA"));
                        tc.setNOTA(jo.getString("NOTA"));
                        tc.setIDINST(jo.getLong("IDINST"));
                        tc.setPUBLICAREF(jo.getInt("PUBLICAREF"));
                        tc.setLEIDO(jo.getInt("LEIDO"));
                        // Every item starts with its contents flag set to false.
                        tc.setVISIBLECONT(false);
                        ArrayList<CalificacionesContenidosItem> ctc=new ArrayList<>();
                        JSONArray ja2=jo.getJSONArray("CONTENIDOS");
                        for(int j=0;j<ja2.length();j++){
                            JSONObject jo2=ja2.getJSONObject(j);
                            CalificacionesContenidosItem ctci=new CalificacionesContenidosItem();
                            ctci.setCONCRECION(jo2.getString("CONCRECION"));
                            // CONTENIDO is read only when CONCRECION is blank after trimming. For
                            // example, CONCRECION "  " reads CONTENIDO, while CONCRECION "Tema 2"
                            // leaves CONTENIDO unset.
                            if(ctci.getCONCRECION()==null||"".equals(ctci.getCONCRECION().trim())) {
                                ctci.setCONTENIDO(jo2.getString("CONTENIDO"));
                            }//if
                            // With NOTAUNICA 0, each content gets its own NOTA; with any other
                            // value, the grade lives only on the parent item.
                            if(tc.getNOTAUNICA()==0){
                                ctci.setNOTA(jo2.getString("NOTA"));
                            }//if
                            // Each child copies the parent's IDINST, so all contents of one item
                            // share the same value.
                            ctci.setIDINST(tc.getIDINST());
                            ctc.add(ctci);
                        }//for
                        tc.setCONTENIDOS(ctc);
                        fragment.calificacionItems.add(tc);
                    }//for
                }//if
            } else {
                cod=2;
                error=true;
            }//if
        } catch(JSONException e) {
            // A missing key or a wrong type anywhere in the array lands here. Items already added
            // stay in the list, but showCalificaciones is not called because error is now true.
            error=true;
            Utilidades.logException(e);
        } finally {
            Utilidades.hideLayout(fragment.progressLayout);
            if(error){
                // cod is 2 only for an error reply from the server. A parse failure keeps cod at
                // -1, which matches no case and leaves the default error_generico_desa text.
                switch(cod){
                    case 2:{
                        idSnackBar=R.string.sindatos;
                        break;
                    }//case
                    case 1:{
                        idSnackBar=R.string.error_generico_desa;
                        break;
                    }//case
                    case 0:{
                        idSnackBar=R.string.error_conexion;
                        break;
                    }//case
                }//switch
                Utilidades.showSnackbar(fragment.coordinatorLayout,fragment.getString(idSnackBar));
            } else {
                if (fragment.calificacionItems != null && fragment.calificacionItems.size() > 0) {
                    fragment.showCalificaciones();
                }//if
            }//if
        }//try
    }//onResponse

}//CalificacionesResponseListener
