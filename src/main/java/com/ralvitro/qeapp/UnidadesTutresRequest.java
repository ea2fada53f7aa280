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
    final ParteIncidenciasFragment fragment;

    UnidadesTutresRequest(ParteIncidenciasFragment parteIncidenciasFragment, int i, String str, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.toolbox.StringRequest,com.android.volley.Request
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override // com.android.volley.Request
    protected Map<String, String> getParams() {
        Map<String, String> mapHashMap = new HashMap<>();
        mapHashMap.put("OS", "android");
        mapHashMap.put("CID", String.valueOf(this.fragment.traspasoDatos.getCID()));
        mapHashMap.put("YEAR", String.valueOf(this.fragment.traspasoDatos.getYEAR()));
        mapHashMap.put("IDESQUEMA", String.valueOf(this.fragment.traspasoDatos.getIDESQUEMA()));
        mapHashMap.put("METODO", "GETUNIDADESTUTRES");
        return mapHashMap;
    }
}
