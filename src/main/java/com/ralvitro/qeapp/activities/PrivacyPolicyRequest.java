/*
 * Volley string request that fetches the privacy policy text. It decodes the response body as
 * UTF-8 whatever charset the headers name, and takes its form parameters from the owning
 * activity's TraspasoDatos.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class PrivacyPolicyRequest extends StringRequest {

    final PoliticaPrivacidadActivity activity;

    PrivacyPolicyRequest(PoliticaPrivacidadActivity activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run; the cache headers still come from the response.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("METODO", "GETPOLITICAPRIVACIDAD");
        params.put("IDESQUEMA", String.valueOf(activity.traspasoDatos.getIDESQUEMA()));
        params.put("OS", "android");
        params.put("IDUSUARIO", String.valueOf(activity.traspasoDatos.getIDUSUARIO()));
        params.put("TIPOUSUARIO", String.valueOf(0));
        params.put("CID", String.valueOf(activity.traspasoDatos.getCID()));

        return params;
    }
}
