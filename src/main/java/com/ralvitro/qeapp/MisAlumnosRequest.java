/*
 * Volley string request for the teacher's students. Its form parameters are the scheme, centre,
 * year and user id from fragment.sharedData plus the app version code, and the reply body is
 * decoded as UTF-8.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class MisAlumnosRequest extends StringRequest {

    final MisAlumnosFragment fragment;

    MisAlumnosRequest(MisAlumnosFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the bytes as UTF-8 regardless of the declared charset, and keeps the cache entry
        // parsed from the headers.
        String utf8String;
        try {
            utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Built when Volley asks for the body, so sharedData must already hold these values by then.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("OS","android");
        params.put("METODO","FGETLOEPROFESOR");
        // toString is called on each getter result, so a null value throws NullPointerException
        // while the body is being built.
        params.put("IDESQUEMA", fragment.sharedData.getIDESQUEMA().toString());
        params.put("CID", fragment.sharedData.getCID().toString());
        params.put("YEAR", fragment.sharedData.getYEAR().toString());
        params.put("IDPADRE", fragment.sharedData.getIDUSUARIO().toString());
        // VERSION carries the app's version code as returned by Utilidades.getAppVersionCode.
        params.put("VERSION", Utilidades.getAppVersionCode(fragment.context));
        return params;
    }

}
