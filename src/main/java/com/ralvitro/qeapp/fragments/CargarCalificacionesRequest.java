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
 * Asks for the estadillo (one row per student with its grades) of the selected instrument with
 * GETESTADILLOINSTRUMENTO.
 */
class CargarCalificacionesRequest extends StringRequest {
    final DetalleCalificaFragment fragment;

    CargarCalificacionesRequest(DetalleCalificaFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        params.put("CID", String.valueOf(this.fragment.cid));
        params.put("YEAR", String.valueOf(this.fragment.year));
        params.put("IDESQUEMA", String.valueOf(this.fragment.idEsquema));
        params.put("IDINST", String.valueOf(this.fragment.instrumentoSel.getIDINST()));
        params.put("IDEVALUACION", String.valueOf(this.fragment.idEvaluacion));
        params.put("UNIDADQE", this.fragment.unidadQe);
        params.put("ASIGQE", this.fragment.asignaturaQe);
        params.put("TIPOLEY", String.valueOf(this.fragment.instrumentoSel.getTIPOLEY()));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETESTADILLOINSTRUMENTO");
        params.put("VERSION", Utilidades.getAppVersionCode(this.fragment.context));
        return params;
    }
}
