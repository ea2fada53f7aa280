/*
 * Volley string request that posts the method name FGETADJUNTOSMENSAJE, the message's ID2 and the
 * scheme id to a URL the caller supplies, and decodes the reply body as UTF-8. Its parameters are
 * read from the fragment's current message and transfer data when Volley builds the request body,
 * so both must be set before the request is queued.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DetalleMensajeAdjuntosRequest extends StringRequest {

    final DetalleMensajeFragment fragment;

    DetalleMensajeAdjuntosRequest(DetalleMensajeFragment fragment, int method, String url,
                                  Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the raw bytes as UTF-8 whatever charset the response headers name, and keeps
            // Volley's cache headers for the result.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams(){
        Map<String, String> params = new HashMap<String, String>();
        // the POST parameters:
        params.put("OS", "android");
        // Read from the fragment at send time, not when the request was built.
        params.put("ID2", String.valueOf(fragment.message.getID2()));
        params.put("IDESQUEMA", String.valueOf(fragment.transferData.getIDESQUEMA()));
        params.put("METODO", "FGETADJUNTOSMENSAJE");
        return params;
    }
}
