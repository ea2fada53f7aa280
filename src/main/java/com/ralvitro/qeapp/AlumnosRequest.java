/*
 * Builds the Volley string request that fetches the student list for the fragment. It sends the
 * session values held in the fragment's shared data as request parameters, and it decodes the
 * reply body as UTF-8 before Volley hands it to the listener passed in.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class AlumnosRequest extends StringRequest {
    final MisAlumnosFragment fragment;

    AlumnosRequest(MisAlumnosFragment fragment, int metodo, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(metodo, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String utf8String;
        try {
            // The raw bytes are decoded as UTF-8 whatever charset the response headers declare,
            // while the cache entry is still built from those headers.
            utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (
                UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley calls this when it builds the request body, so each value is read from sharedData
        // at that moment rather than when the request was constructed.
        Map<String, String> params = new HashMap();

        params.put("CID", String.valueOf(fragment.sharedData.getCID()));
        params.put("IDPADRE", String.valueOf(fragment.sharedData.getIDUSUARIO()));
        params.put("YEAR", String.valueOf(fragment.sharedData.getYEAR()));
        params.put("IDESQUEMA", String.valueOf(fragment.sharedData.getIDESQUEMA()));
        params.put("TIPOUSUARIO", "0");
        params.put("OS", "android");
        params.put("METODO", "GETLISTADOMISALUMNOS");
        return params;
    }
}
