/*
 * POST-style Volley string request for the monthly work-record data. It sends form parameters
 * taken from the fragment when the request is built, plus the date given at construction. It
 * decodes the response body as UTF-8.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ControlLaboralRequest extends StringRequest{
    final ControlLaboralFragment fragment;
    final String fecha;

    ControlLaboralRequest(ControlLaboralFragment mFragment, int method, String url,Response.Listener<String> listener, Response.ErrorListener errorListener,String fecha) {
        super(method, url, listener, errorListener);
        this.fragment = mFragment;
        this.fecha = fecha;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is always decoded as UTF-8, ignoring any charset in the response headers.
            parsed = new String(
                    response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // Cache metadata is derived from the response headers, so Volley's cache follows the
        // server's directives.
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String,String> getParams(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("METODO","GETREGISTROLABORALV2");
        params.put("IDESQUEMA",String.valueOf(fragment.idEsquema));
        params.put("OS","android");
        params.put("IDUSUARIO",String.valueOf(fragment.idUsuario));
        params.put("FECHA",fecha);
        params.put("CID", String.valueOf(fragment.cid));
        params.put("YEAR", String.valueOf(fragment.year));
        return params;
    }
}
