package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the instruments of one evaluation, unit and subject. Values are read from the
 * fragment at send time, so the selection must be set before queueing.
 */
class InstrumentosEvaluacionRequest extends StringRequest {
    final CalificacionesFragment fragment;

    InstrumentosEvaluacionRequest(CalificacionesFragment calificacionesFragment, int i, String str, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.fragment = calificacionesFragment;
    }

    @Override // com.android.volley.toolbox.StringRequest,com.android.volley.Request
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // Forces UTF-8 decoding of the body and keeps the cache headers for Volley.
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
        mapHashMap.put("CID", String.valueOf(this.fragment.centroId));
        mapHashMap.put("YEAR", String.valueOf(this.fragment.year));
        mapHashMap.put("IDEVALUACION", String.valueOf(this.fragment.idEvaluacion));
        // unidadQe and asigQe are put as they are, while the other values go through
        // String.valueOf.
        mapHashMap.put("UNIDADQE", this.fragment.unidadQe);
        mapHashMap.put("ASIGQE", this.fragment.asigQe);
        mapHashMap.put("IDESQUEMA", String.valueOf(this.fragment.esquemaId));
        mapHashMap.put("TIPOLEY", String.valueOf(this.fragment.tipoLey));
        mapHashMap.put("TIPOUSUARIO", "0");
        mapHashMap.put("METODO", "GETINSTRUMENTOSEVALUACIONUNIDADLOMCE");
        return mapHashMap;
    }
}
