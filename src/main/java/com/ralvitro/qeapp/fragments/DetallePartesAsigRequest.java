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
 * POST request for the marks already saved for one class slot on the fragment's date
 * (GETFALTASASIGNATURAAPP).
 */
class DetallePartesAsigRequest extends StringRequest {

    final DetallePartesFragment fragment;
    final String asignaturaCorta;
    final Integer tipo;
    final Integer hora;

    DetallePartesAsigRequest(DetallePartesFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String asignaturaCorta, Integer tipo, Integer hora) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.asignaturaCorta = asignaturaCorta;
        this.tipo = tipo;
        this.hora = hora;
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
        miMapa.put("YEAR", String.valueOf(fragment.year));
        miMapa.put("IDESQUEMA", String.valueOf(fragment.esquemaId));
        miMapa.put("FECHA", fragment.arguments.getString("FECHA"));
        miMapa.put("DIA", String.valueOf(fragment.arguments.getInt("DIA")));
        miMapa.put("TID", String.valueOf(fragment.asignaturaSel.getTID()));
        miMapa.put("ASIGQECORTO", asignaturaCorta);
        miMapa.put("TIPO", String.valueOf(tipo));
        miMapa.put("HORA", String.valueOf(hora));
        miMapa.put("TIPOUSUARIO", "0");
        miMapa.put("METODO", "GETFALTASASIGNATURAAPP");
        miMapa.put("VERSION", Utilidades.getAppVersionCode(fragment.context));
        return miMapa;
    }
}
