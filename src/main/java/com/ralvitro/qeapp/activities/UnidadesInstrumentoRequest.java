/*
 * Asks the servlet for the units of one instrument using method GETUNIDADESINSTRUMENTO, building
 * its form parameters from fields of ListSeccionesInstrumentoActivity. The reply is decoded as
 * UTF-8 before it reaches the listener.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase UnidadesInstrumentoRequest
 * Obtiene el listado de unidades del instrumento
 *
 */
class UnidadesInstrumentoRequest extends StringRequest {

    /**
     * The activity whose idPro, idEvaluacion, cursoSeneca, cid, year, tipoLey, idEsquema and
     * idInstrumento fields supply the parameters.
     */
    final ListSeccionesInstrumentoActivity activity;

    UnidadesInstrumentoRequest(ListSeccionesInstrumentoActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {

        super(method, url, listener, errorListener);

        this.activity = activity;
    }


    /**
     * Método parseNetworkResponse
     * Está sobreescrito para trabajar con datos UTF-8
     *
     * @param response objeto tipo NetworkResponse
     * @return objeto tipo Response<String>
     */
    @Override
    protected Response<String> parseNetworkResponse (NetworkResponse response){
        String parsed;
        try {
            // UTF-8 is used regardless of the charset in the response headers. Every Java platform
            // must support UTF-8, so the null return below is not reached in practice.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    /**
     * Método GetParams
     * Proporciona los parámetros que se enviarán al servlet
     *
     * @return objeto Map<String, String>
     */
    @Override
    protected Map<String, String> getParams () {



        Map<String, String> parametros = new HashMap<>();

        parametros.put("OS", "android");
        // String.valueOf turns each field into text when Volley builds the body; an object field
        // that is null is sent as the four letters null.
        parametros.put("IDPRO", String.valueOf(activity.idPro));
        parametros.put("IDEVALUACION", String.valueOf(activity.idEvaluacion));
        parametros.put("CURSOSENECA", String.valueOf(activity.cursoSeneca));
        parametros.put("CID", String.valueOf(activity.cid));
        parametros.put("YEAR", String.valueOf(activity.year));
        parametros.put("TIPOLEY", String.valueOf(activity.tipoLey));
        parametros.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        parametros.put("IDINST", String.valueOf(activity.idInstrumento));
        parametros.put("METODO", "GETUNIDADESINSTRUMENTO");


        return parametros;



    }
}
