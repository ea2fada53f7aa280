/*
 * Form request that saves an instrument's sections with METODO SETUNIDADES. It sends unidadesJson
 * as text, along with the ids and subject name read from the owning
 * ListSeccionesInstrumentoActivity. The reply body is decoded as UTF-8, with cache headers parsed.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class SeccionesSaveRequest extends StringRequest
{
    final ListSeccionesInstrumentoActivity activity;

    SeccionesSaveRequest(final ListSeccionesInstrumentoActivity activity, int method, String url, final Response.Listener listener,
                         final Response.ErrorListener error) {
        super(method, url, listener, error);
        this.activity= activity;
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
        // Fields are read when Volley builds the body, so prepararJsonSecciones must already have
        // set unidadesJson. For example, two sections make UNIDADES a two-element JSON array text.
        // Ints pass through String.valueOf, so 0 is sent as "0".
        Map<String, String> params= new HashMap<>();
        params.put("OS", "android");
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("IDINST", String.valueOf(activity.idInstrumento));
        params.put("UNIDADES", activity.unidadesJson.toString());
        params.put("IDEVALUACION", String.valueOf(activity.idEvaluacion));
        params.put("TIPOLEY",String.valueOf(activity.tipoLey));
        params.put("CID", String.valueOf(activity.cid));
        params.put("NOMBREASIGNATURA", activity.nombreAsignatura);
        params.put("METODO","SETUNIDADES");
        return params;
    }

}
