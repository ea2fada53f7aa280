/*
 * Volley string request for the GETASIGNATURASTIDAPP method of ParteIncidenciasFragment: the reply
 * is decoded as UTF-8 and handed to the given listener. Its form fields come from traspasoDatos
 * and the fragment's fecha and dia, read when Volley asks for the body, so those values must be
 * set before the request is queued.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ParteAsignaturasRequest extends StringRequest {
    final ParteIncidenciasFragment fragment;

    ParteAsignaturasRequest(ParteIncidenciasFragment parteIncidenciasFragment, int metodo, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(metodo, url, listener, errorListener);
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // UTF-8 is used whatever charset the response headers name; the cache entry is built
            // from those headers.
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("CID", String.valueOf(this.fragment.traspasoDatos.getCID()));
        // IDPADRE carries the user id taken from traspasoDatos.
        params.put("IDPADRE", String.valueOf(this.fragment.traspasoDatos.getIDUSUARIO()));
        params.put("YEAR", String.valueOf(this.fragment.traspasoDatos.getYEAR()));
        params.put("FECHA", String.valueOf(this.fragment.fecha));
        params.put("DIA", String.valueOf(this.fragment.dia));
        params.put("IDESQUEMA", String.valueOf(this.fragment.traspasoDatos.getIDESQUEMA()));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETASIGNATURASTIDAPP");
        return params;
    }
}
