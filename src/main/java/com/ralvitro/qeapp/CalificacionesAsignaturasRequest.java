/*
 * Volley string request for the teacher's subjects on the grades screen. It sends the grades
 * fragment's centre, user, year and scheme ids as form parameters with a fixed METODO, and decodes
 * the reply body as UTF-8.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class CalificacionesAsignaturasRequest extends StringRequest {

    final CalificacionesFragment fragment;

    CalificacionesAsignaturasRequest(CalificacionesFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the raw bytes as UTF-8 whatever charset the headers declare, and keeps the cache
        // entry parsed from those headers.
        String utf8String;
        try {
            utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * The map is built on each call, so values are read from the fragment when Volley builds the
     * request body, not when the request is created. Volley reads these params only for methods
     * that carry a body, such as POST.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("OS","android");
        params.put("CID", String.valueOf(fragment.centroId));
        params.put("IDPADRE", String.valueOf(fragment.userId));
        params.put("YEAR", String.valueOf(fragment.year));
        params.put("IDESQUEMA", String.valueOf(fragment.esquemaId));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETASIGNATURASPROFESORUNIDADIDBOEAPP");
        return params;
    }

}
