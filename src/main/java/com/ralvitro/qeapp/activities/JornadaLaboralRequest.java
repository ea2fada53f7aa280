package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests the time slots (tramos) of a work day, GETTRAMOSJORNADA; without a date, today's.
 */
class JornadaLaboralRequest extends StringRequest {
    final RegistrarJornadaLaboralActivity activity;
    final String fecha;

    JornadaLaboralRequest(final RegistrarJornadaLaboralActivity activity, int method, String url,
                          final Response.Listener<String> listener, final Response.ErrorListener error,
                          final String fecha) {
        super(method, url, listener, error);
        this.activity= activity;
        this.fecha= fecha;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> params= new HashMap<>();
        params.put("METODO","GETTRAMOSJORNADA");
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("OS", "android");
        params.put("IDUSUARIO", String.valueOf(activity.idUsuario));
        params.put("CID", String.valueOf(activity.cid));
        params.put("YEAR", String.valueOf(activity.year));
        if(fecha!=null)
            params.put("FECHA", fecha);
        return params;
    }
}
