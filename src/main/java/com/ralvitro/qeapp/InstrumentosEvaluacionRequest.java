/*
 * Volley string request for the GETINSTRUMENTOSEVALUACIONUNIDADLOMCE method: the reply is decoded
 * as UTF-8 and handed to the given listener. getParams reads the fragment's centroId, year,
 * idEvaluacion, unidadQe, asigQe, esquemaId and tipoLey when Volley asks for the body, so they
 * must be set before the request is queued.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class InstrumentosEvaluacionRequest extends StringRequest {
    final CalificacionesFragment fragment;

    InstrumentosEvaluacionRequest(CalificacionesFragment calificacionesFragment, int metodo, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(metodo, url, listener, errorListener);
        this.fragment = calificacionesFragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // UTF-8 is used whatever charset the response headers name; the cache entry is built
            // from those headers.
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("CID", String.valueOf(this.fragment.centroId));
        params.put("YEAR", String.valueOf(this.fragment.year));
        // String.valueOf turns a null idEvaluacion or tipoLey into the text "null", while unidadQe
        // and asigQe are put as they are.
        params.put("IDEVALUACION", String.valueOf(this.fragment.idEvaluacion));
        params.put("UNIDADQE", this.fragment.unidadQe);
        params.put("ASIGQE", this.fragment.asigQe);
        params.put("IDESQUEMA", String.valueOf(this.fragment.esquemaId));
        params.put("TIPOLEY", String.valueOf(this.fragment.tipoLey));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETINSTRUMENTOSEVALUACIONUNIDADLOMCE");
        return params;
    }
}
