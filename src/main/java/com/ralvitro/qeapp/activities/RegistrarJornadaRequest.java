/*
 * Form request that sends a REGISTRARJORNADA call built from the activity's idEsquema, idUsuario
 * and cid, plus the action type and optional date fixed at construction. The reply body comes back
 * as UTF-8 text, with cache headers parsed.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class RegistrarJornadaRequest extends StringRequest {
    final RegistrarJornadaLaboralActivity activity;
    final Integer tipoAccion;
    final String fecha;

    RegistrarJornadaRequest(final RegistrarJornadaLaboralActivity activity, int method, String url,
                            final Response.Listener listener, final Response.ErrorListener error,
                            final Integer tipoAccion, final String fecha) {
        super(method, url, listener, error);
        this.activity= activity;
        this.tipoAccion= tipoAccion;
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
        // Activity fields are read when Volley asks for the body, not when the request is built. A
        // null tipoAccion is sent as the text null through String.valueOf, while a null fecha
        // leaves FECHA out. For example, tipoAccion 4 with no fecha sends six fields, ending with
        // TIPOACCION=4 and CID.
        Map<String, String> params= new HashMap<>();
        params.put("METODO","REGISTRARJORNADA");
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("OS", "android");
        params.put("IDUSUARIO", String.valueOf(activity.idUsuario));
        params.put("TIPOACCION", String.valueOf(tipoAccion));
        params.put("CID", String.valueOf(activity.cid));
        if(fecha!=null)
            params.put("FECHA", fecha);
        return params;
    }
}
