/*
 * Builds the POST form for the GETRELACIONES method and decodes its reply as UTF-8. The centre and
 * scheme ids come from fragment.traspaso and the student id from fragment.alumno. All of them are
 * read when Volley asks for the parameters, not when the request is constructed.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class RelacionesRequest extends StringRequest {

    final DetalleMisAlumnosFragment fragment;

    RelacionesRequest(DetalleMisAlumnosFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method,url,listener,errorListener);
        this.fragment=fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the response headers name.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }//try
    }//parseNetworkResponse

    @Override
    protected Map<String,String> getParams(){
        Map<String, String> miMapa = new HashMap<>();
        miMapa.put("OS", "android");
        miMapa.put("CID",String.valueOf(fragment.traspaso.getCID()));
        miMapa.put("IDADMIN",String.valueOf(fragment.alumno.getIDADMIN()));
        miMapa.put("IDESQUEMA",String.valueOf(fragment.traspaso.getIDESQUEMA()));
        miMapa.put("TIPOUSUARIO","0");
        miMapa.put("METODO","GETRELACIONES");
        return miMapa;
    }//getParams

}//RelacionesRequest
