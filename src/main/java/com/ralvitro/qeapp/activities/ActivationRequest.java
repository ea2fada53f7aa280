/*
 * Volley string request bound to a LoginActivity. It decodes the whole response body as UTF-8
 * text, keeps the cache entry built from the HTTP headers, and sends a new empty parameter map, so
 * the request carries no form fields.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ActivationRequest extends StringRequest{

    final LoginActivity activity;

    ActivationRequest(final LoginActivity activity, int method, String url, final Response.Listener listener,
                 final Response.ErrorListener error){
        super(method, url, listener, error);
        this.activity= activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is fixed to UTF-8 whatever the response headers declare.
            // parseCacheHeaders builds the cache entry from those same headers.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> params= new HashMap<>();
        return params;
    }
}
