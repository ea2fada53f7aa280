/*
 * Parses the "relaciones" array of a relatives request into RelacionFamiliarItem objects on the
 * fragment. When at least one is built, it asks the fragment to set up the list. The raw array is
 * also kept on fragment.jsonArray, which is reset to null first, so an error reply leaves it null.
 * An empty array, an error reply and a parse failure all end the same way: only the progress bar
 * is hidden.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.RelacionFamiliarItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class DetalleMisAlumnosResponseListener implements Response.Listener<String>{

    final DetalleMisAlumnosFragment fragment;

    DetalleMisAlumnosResponseListener(DetalleMisAlumnosFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResponse(String response) {
        boolean error=false;
        try {
            JSONObject jsonObject=new JSONObject(response);
            boolean sinDatos=false;
            fragment.jsonArray=null;
            JSONObject jo=null;
            // The "relaciones" array is read only when isErrorResponse returns false. The other
            // branch counts as no data.
            if(!Utilidades.isErrorResponse(jsonObject)) {
                fragment.jsonArray=jsonObject.getJSONArray("relaciones");
                // Old relatives are dropped before refilling, so each valid reply replaces the
                // list.
                if(fragment.relaciones!=null&&fragment.relaciones.size()>0){
                    fragment.relaciones.clear();
                }//if

                int cuenta=fragment.jsonArray.length();
                if(cuenta>0){
                    for(int i=0;i<cuenta;i++){
                        jo=fragment.jsonArray.getJSONObject(i);
                        RelacionFamiliarItem ri=new RelacionFamiliarItem();
                        ri.setNOMBRETOTAL(jo.getString("NOMBRETOTAL"));
                        ri.setUNIDAD(jo.getString("UNIDAD"));
                        // A JSON null read through getString arrives as the text "null". Here it
                        // is matched case-sensitively and turned into an empty string, while the
                        // MOVIL, EMAIL and PARENTESCOSTR checks below ignore case.
                        if(jo.getString("TELEFONO1")!=null&&!"null".equals(jo.getString("TELEFONO1"))){
                            ri.setTELEFONO1(jo.getString("TELEFONO1"));
                        } else {
                            ri.setTELEFONO1("");
                        }//if
                        String imagen=jo.getString("IMAGEN");
                        if("null".equalsIgnoreCase(jo.getString("MOVIL"))){
                            ri.setMOVIL("");
                        } else {
                            ri.setMOVIL(jo.getString("MOVIL"));
                        }//if
                        if("null".equalsIgnoreCase(jo.getString("EMAIL"))){
                            // A missing email is shown as the text "sin email", not left blank.
                            ri.setEMAIL("sin email");
                        } else {
                            ri.setEMAIL(jo.getString("EMAIL"));
                        }//if
                        if("null".equalsIgnoreCase(jo.getString("PARENTESCOSTR"))){
                            ri.setPARENTESCOSTR("");
                        } else {
                            ri.setPARENTESCOSTR(jo.getString("PARENTESCOSTR"));
                        }//if
                        // A single space in IMAGEN means there is no photo, and IMAGEN stays
                        // unset. Otherwise the raw PARENTESCOSTR picks the folder: "tutor.legal"
                        // uses FOTOS_PADRES, so image "a.jpg" gives rutaCentro +
                        // "/FOTOS_PADRES/a.jpg"; any other value uses FOTOS_ALUMNOS.
                        if(!" ".equals(imagen)){
                            if(!"tutor.legal".equals(jo.getString("PARENTESCOSTR"))) {
                                ri.setIMAGEN(fragment.rutaCentro + "/FOTOS_ALUMNOS/" + imagen);
                            } else {
                                ri.setIMAGEN(fragment.rutaCentro + "/FOTOS_PADRES/" + imagen);
                            }//if
                        }//if
                        fragment.relaciones.add(ri);
                    }//for
                } else {
                    sinDatos=true;
                }//if
            } else {
                sinDatos=true;
            }//if
            // Having no data counts as an error, so the list setup in the finally block is
            // skipped.
            if(sinDatos) {
                error = true;
            }//if
        } catch (JSONException e) {
            error=true;
            Utilidades.logException(e);
        } finally {
            if (error) {
                Utilidades.hideLayout(fragment.progressBar);
            } else {
                if (fragment.relaciones.size() > 0) {
                    fragment.setupRelacionesList();
                }//if
            }//if
        }//try
    }//onResponse

}//DetalleMisAlumnosResponseListener
