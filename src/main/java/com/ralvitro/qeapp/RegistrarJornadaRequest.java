/*
 * Volley string request that sends a REGISTRARJORNADA call, using the caller's method and URL. It
 * reads the schema, user and CID from the given HomeFragment and takes the action type from the
 * caller, then returns the reply body decoded as UTF-8.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class RegistrarJornadaRequest extends StringRequest {

    final HomeFragment fragment;
    final Integer tipoAccion;

    RegistrarJornadaRequest(HomeFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Integer tipoAccion) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.tipoAccion = tipoAccion;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare;
            // the cache entry is built from those headers.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley asks for these parameters when it builds the request body, so the fragment's
        // fields are read at that moment, not when the request is constructed.
        final Map<String, String> parametros = new HashMap<>();
        parametros.put("METODO", "REGISTRARJORNADA");
        parametros.put("IDESQUEMA", String.valueOf(fragment.schemaId));
        parametros.put("OS", "android");
        parametros.put("IDUSUARIO", String.valueOf(fragment.userId));
        parametros.put("TIPOACCION", String.valueOf(tipoAccion));
        parametros.put("CID", String.valueOf(fragment.cid));
        return parametros;
    }

}
