/*
 * Copies each student in the "alumnos" reply into a string map and keeps the raw array on
 * fragment.jsonBufferA. Failures are sorted into three kinds, each with its own snackbar text. The
 * progress layout is hidden in every outcome because that step sits in the finally block.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills fragment.datosAlumnos from the "alumnos" array, then reloads the list with the filter values
 * captured at construction.
 */
class DetallePartesResponseListener implements Response.Listener<String> {

    final DetallePartesFragment fragment;
    /**
     * Filter values captured when the request is sent and passed back unchanged to
     * cargarFaltasAlumnos.
     */
    final Integer idParte;
    final Integer idCurso;
    final Integer idAsignatura;
    final Integer idEtapa;
    final String claveFiltro;

    DetallePartesResponseListener(DetallePartesFragment fragment, String claveFiltro, Integer idAsignatura, Integer idCurso, Integer idParte, Integer idEtapa){
        this.fragment=fragment;
        this.claveFiltro=claveFiltro;
        this.idAsignatura=idAsignatura;
        this.idCurso=idCurso;
        this.idParte=idParte;
        this.idEtapa=idEtapa;
    }//DetallePartesResponseListener

    @Override
    public void onResponse(String response) {
        boolean error=false;
        int tipoError=-1;
        try{
            JSONObject jsonObject=new JSONObject(response);
            if(!Utilidades.isErrorResponse(jsonObject)) {
                fragment.jsonBufferA=null;
                fragment.jsonBufferA=jsonObject.getJSONArray("alumnos");
                // The old list is cleared only after a valid reply; an error reply or a parse
                // failure of the body leaves the previous students in place.
                if(fragment.datosAlumnos!=null&&fragment.datosAlumnos.size()>0){
                    fragment.datosAlumnos.clear();
                }//if
                if(fragment.jsonBufferA.length()>0){
                    JSONObject alumno;
                    for (int i=0;i<fragment.jsonBufferA.length();i++) {
                        alumno=fragment.jsonBufferA.getJSONObject(i);
                        // Each student becomes a map keyed by the JSON field names. All five
                        // fields are required, and a missing one aborts the parse with a
                        // JSONException.
                        HashMap<String,String> al=new HashMap<>();
                        al.put("NOMBRETOTAL",alumno.getString("NOMBRETOTAL"));
                        al.put("IDADMIN",alumno.getString("IDADMIN"));
                        al.put("UNIDADQE",alumno.getString("UNIDADQE"));
                        al.put("IMAGEN",alumno.getString("IMAGEN"));
                        al.put("UNIDAD",alumno.getString("UNIDAD"));
                        fragment.datosAlumnos.add(al);
                    }//for
                } else {
                    //el array sale con datos pero vacío en estos casos
                    tipoError=2;
                    error=true;
                }//if
            } else {
                tipoError=1;
                error=true;
            }//if
        } catch(JSONException e) {
            tipoError=0;
            error=true;
            Utilidades.logException(e);
        } finally {
            Utilidades.hideLayout(fragment.progressLayout);
            // -1 means success. Otherwise tipoError picks the text: 0 (parse failure) gives
            // error_conexion, 1 (error reply) gives error_generico_desa, and 2 (empty array) gives
            // sindatos.
            int idError=-1;
            if(error){
                switch(tipoError){
                    case 0:{
                        idError=R.string.error_conexion;
                        break;
                    }//case
                    case 1:{
                        idError=R.string.error_generico_desa;
                        break;
                    }//case
                    case 2:{
                        idError=R.string.sindatos;
                        break;
                    }//case
                }//switch
            }//if
            if(idError<=-1) {
                // The error cases all end in a snackbar, so the reload runs only after students
                // were actually read.
                if (fragment.datosAlumnos.size() > 0) {
                    fragment.cargarFaltasAlumnos(claveFiltro,idAsignatura,idCurso,idParte,idEtapa);
                }//if
            } else {
                Utilidades.showSnackbar(fragment.coordinatorLayout,fragment.getString(idError));
            }//if
        }//try
    }//onResponse

}//DetallePartesResponseListener
