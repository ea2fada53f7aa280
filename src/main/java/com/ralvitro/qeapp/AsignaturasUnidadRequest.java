/*
 * A Volley string request that decodes the reply body as UTF-8 and builds its form parameters from
 * the fragment it holds. Volley calls getParams when it builds the body, so the values sent are
 * the fragment's traspasoDatos, responsable, fecha and dia at that moment, not at construction.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class AsignaturasUnidadRequest extends StringRequest {

    final ParteIncidenciasFragment fragment;

    AsignaturasUnidadRequest(ParteIncidenciasFragment fragment, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener){
        super(method, url, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;

        try {
            // The body is always decoded as UTF-8, whatever charset the response headers name.
            parsed = new String(response.data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            return null;
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams(){
        // METODO, OS and TIPOUSUARIO are fixed values. Every other field is read from the fragment
        // and turned into text with String.valueOf, except UNIDADQE, which goes in as returned.
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("CID", String.valueOf(fragment.traspasoDatos.getCID()));
        params.put("UNIDADQE", fragment.responsable.getUNIDADQE());
        params.put("YEAR", String.valueOf(fragment.traspasoDatos.getYEAR()));
        params.put("FECHA", String.valueOf(fragment.fecha));
        params.put("DIA", String.valueOf(fragment.dia));
        params.put("IDESQUEMA", String.valueOf(fragment.traspasoDatos.getIDESQUEMA()));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETASIGNATURASUNIDADAPP");

        return  params;
    }
}
