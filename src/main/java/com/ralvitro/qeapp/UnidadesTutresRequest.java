/*
 * Builds the units request for ParteIncidenciasFragment: the reply body is decoded as UTF-8 and
 * passed to the given listener, and the form fields are read from traspasoDatos when Volley asks
 * for the body, not when the request is built.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for GETUNIDADESTUTRES. It sends only centre, year and scheme from traspasoDatos,
 * with no user or date.
 */
class UnidadesTutresRequest extends StringRequest {
    /**
     * Kept so getParams can read traspasoDatos at send time.
     */
    final ParteIncidenciasFragment fragment;

    UnidadesTutresRequest(ParteIncidenciasFragment parteIncidenciasFragment, int metodo, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(metodo, url, listener, errorListener);
        this.fragment = parteIncidenciasFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // UTF-8 is used whatever charset the response headers name.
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
        params.put("YEAR", String.valueOf(this.fragment.traspasoDatos.getYEAR()));
        params.put("IDESQUEMA", String.valueOf(this.fragment.traspasoDatos.getIDESQUEMA()));
        // Unlike ParteAsignaturasRequest, no TIPOUSUARIO field is sent.
        params.put("METODO", "GETUNIDADESTUTRES");
        return params;
    }
}
