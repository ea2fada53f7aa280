/*
 * Form POST that asks the server for the marks of one class slot. Volley calls getParams while
 * encoding the body, so the activity's fields are read when the request is sent, not when it is
 * built. The slot is fixed by asigQeCorto, tipo and hora from the caller, while school, year,
 * scheme, date, day and teacher come from the activity. The reply body is decoded and passed
 * unchanged to the listener.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for GETFALTASASIGNATURAAPP, which fetches the marks already saved for one class
 * slot on the activity's date; the slot's teacher (TID) is read from the activity.
 */
class DetalleParteRequest extends StringRequest {
    final DetallePartesActivity activity;
    final String asigQeCorto;
    final Integer tipo;
    final Integer hora;

    DetalleParteRequest(DetallePartesActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String asigQeCorto, Integer tipo, Integer hora) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.asigQeCorto = asigQeCorto;
        this.tipo = tipo;
        this.hora = hora;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the response declares; cache headers are parsed
            // from the response as usual.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("CID", String.valueOf(activity.cid));
        params.put("YEAR", String.valueOf(activity.year));
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        // FECHA and DIA come from the activity's extras; getInt gives 0 when DIA is missing.
        params.put("FECHA", activity.extras.getString("FECHA"));
        params.put("DIA", String.valueOf(activity.extras.getInt("DIA")));
        // activity.asignatura must be set before this request is queued, since its TID is read
        // here.
        params.put("TID", String.valueOf(activity.asignatura.getTID()));
        params.put("ASIGQECORTO", asigQeCorto);
        params.put("TIPO", String.valueOf(tipo));
        params.put("HORA", String.valueOf(hora));
        params.put("TIPOUSUARIO", "0");
        // METODO names the server operation; TIPOUSUARIO is always sent as 0.
        params.put("METODO", "GETFALTASASIGNATURAAPP");
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }
}
