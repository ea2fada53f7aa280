/*
 * Sends the user's acceptance of the privacy policy as a Volley string request and decodes the
 * reply body as UTF-8. The user, schema and CID come from the activity's traspasoDatos when Volley
 * asks for the form parameters.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class AceptarPoliticaRequest extends StringRequest {

    final PoliticaPrivacidadActivity activity;

    AceptarPoliticaRequest (PoliticaPrivacidadActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {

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
            // Decodes as UTF-8 whatever charset the response headers name. Every Java platform
            // must support UTF-8, so the catch below that returns null is not reached in practice.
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

        parametros.put("METODO", "ACEPTARPOLITICAPRIVACIDAD");
        // These values are read when Volley builds the request body, not when the request is
        // created, so they reflect traspasoDatos at send time.
        parametros.put("IDESQUEMA", String.valueOf(activity.traspasoDatos.getIDESQUEMA()));
        parametros.put("OS", "android");
        parametros.put("IDUSUARIO", String.valueOf(activity.traspasoDatos.getIDUSUARIO()));
        parametros.put("TIPOUSUARIO", String.valueOf(0));
        parametros.put("CID", String.valueOf(activity.traspasoDatos.getCID()));




        return parametros;



    }



}
