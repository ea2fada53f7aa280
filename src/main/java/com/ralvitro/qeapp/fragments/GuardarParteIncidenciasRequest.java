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
 * POST request for GUARDAPARTEINCIDENCIASTID with the fragment's faltasJson.
 */
class GuardarParteIncidenciasRequest extends StringRequest {

    final DetallePartesFragment fragment;

    GuardarParteIncidenciasRequest(DetallePartesFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        Map<String, String> miMapa = new HashMap<>();
        miMapa.put("OS", "android");
        miMapa.put("CID", String.valueOf(fragment.centroId));
        miMapa.put("IDPADRE", String.valueOf(fragment.usuarioId));
        miMapa.put("TID", String.valueOf(fragment.asignaturaSel.getTID()));
        miMapa.put("YEAR", String.valueOf(fragment.year));
        miMapa.put("IDESQUEMA", String.valueOf(fragment.esquemaId));
        miMapa.put("TIPOUSUARIO", "0");
        miMapa.put("FALTAS", fragment.faltasJson.toString());
        miMapa.put("FECHA", fragment.arguments.getString("FECHA"));
        miMapa.put("OPTATIVA", String.valueOf(fragment.asignaturaSel.getOPTATIVA()));
        miMapa.put("RANGO", String.valueOf(fragment.asignaturaSel.getRANGO()));
        miMapa.put("METODO", "GUARDAPARTEINCIDENCIASTID");
        miMapa.put("VERSION", Utilidades.getAppVersionCode(fragment.context));
        return miMapa;
    }
}
