/*
 * Builds the POST form for the GETALUMNOSUNIDADDISCIPLINAASIGNATURAAPP method and decodes its
 * reply. The filter values come in through the constructor. The centre, year and scheme ids are
 * read from the fragment only when Volley asks for the parameters. The response body reaches the
 * listener as a UTF-8 string.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DetallePartesRequest extends StringRequest {

    final DetallePartesFragment fragment;
    final Long idPadre;
    final Integer dia;
    final Integer hora;
    final Integer rango;
    final String asignaturaCorta;
    final Integer optativa;

    DetallePartesRequest(DetallePartesFragment fragment, int method, String url, Response.Listener<String>listener, Response.ErrorListener errorListener, Long idPadre, Integer dia, String asignaturaCorta, Integer optativa,Integer hora, Integer rango){
        super(method,url,listener,errorListener);
        this.fragment=fragment;
        this.idPadre=idPadre;
        this.dia=dia;
        this.asignaturaCorta=asignaturaCorta;
        this.optativa=optativa;
        this.hora=hora;
        this.rango=rango;
    }//DetallePartesRequest

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name; the cache
            // entry is still built from those headers.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }//try
    }//parseNetworkResponse

    @Override
    protected Map<String,String> getParams(){
        // Every value is sent as text. Boxed numbers go through String.valueOf, so a null dia,
        // hora, rango, optativa or idPadre is sent as the text "null".
        Map<String, String> miMapa = new HashMap<>();
        miMapa.put("OS", "android");
        miMapa.put("CID",String.valueOf(fragment.centroId));
        miMapa.put("IDPADRE",String.valueOf(idPadre));
        miMapa.put("YEAR",String.valueOf(fragment.year));
        miMapa.put("DIA",String.valueOf(dia));
        miMapa.put("ASIGQECORTO",asignaturaCorta);
        miMapa.put("OPTATIVA",String.valueOf(optativa));
        miMapa.put("HORA",String.valueOf(hora));
        miMapa.put("RANGO",String.valueOf(rango));
        miMapa.put("IDESQUEMA",String.valueOf(fragment.esquemaId));
        // OS, TIPOUSUARIO and METODO are fixed. VERSION is the app's version code, read when the
        // parameters are built.
        miMapa.put("TIPOUSUARIO","0");
        miMapa.put("METODO","GETALUMNOSUNIDADDISCIPLINAASIGNATURAAPP");
        miMapa.put("VERSION", Utilidades.getAppVersionCode(fragment.context));
        return miMapa;
    }//getParams

}//DetallePartesRequest
