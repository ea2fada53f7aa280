package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the grades queued in gradesToSave with MERGECALIFICACIONTIPOLEY. They are read when the body is built, so the queue
 * must not be cleared before the request goes out.
 */
class GuardarCalificacionesRequest extends StringRequest {
    final DetalleCalificaFragment fragment;

    GuardarCalificacionesRequest(DetalleCalificaFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("IDESQUEMA", String.valueOf(this.fragment.idEsquema));
        params.put("TIPOUSUARIO", "0");
        params.put("TIPOLEY", String.valueOf(this.fragment.tipoLey));
        // The server receives the toString() form of gradesToSave.
        params.put("ESTADILLOS", this.fragment.gradesToSave.toString());
        params.put("METODO", "MERGECALIFICACIONTIPOLEY");
        params.put("VERSION", Utilidades.getAppVersionCode(this.fragment.context));
        return params;
    }
}
