/*
 * Volley string request with METODO GETUNIDADESINSTRUMENTO. When Volley builds the body, getParams
 * reads the fragment's idPro, idEvaluacion, cursoEneca, cid, year, tipoLey, idEsquema and idInst
 * fields, so these must be filled before the request is queued. The reply is decoded as UTF-8 and
 * passed to the listener given to the constructor.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UnidadesInstrumentoRequest extends StringRequest {
    final ListInstrumentosAsigFragment fragment;

    UnidadesInstrumentoRequest(ListInstrumentosAsigFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // OS and VERSION go with every call. The other values come from the fragment at the moment
        // Volley asks for the body, not when the request is created, so a field changed in between
        // is sent with its new value.
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("IDPRO", String.valueOf(this.fragment.idPro));
        params.put("IDEVALUACION", String.valueOf(this.fragment.idEvaluacion));
        params.put("CURSOSENECA", String.valueOf(this.fragment.cursoEneca));
        params.put("CID", String.valueOf(this.fragment.cid));
        params.put("YEAR", String.valueOf(this.fragment.year));
        params.put("TIPOLEY", String.valueOf(this.fragment.tipoLey));
        params.put("IDESQUEMA", String.valueOf(this.fragment.idEsquema));
        params.put("IDINST", String.valueOf(this.fragment.idInst));
        params.put("METODO", "GETUNIDADESINSTRUMENTO");
        params.put("VERSION", Utilidades.getAppVersionCode(this.fragment.context));
        return params;
    }
}
