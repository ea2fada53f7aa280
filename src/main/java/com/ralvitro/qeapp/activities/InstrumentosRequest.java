/*
 * A Volley string request whose body is decoded as UTF-8. Its form parameters are read from the
 * activity's idPro, tipoLey, idEvaluacion, idEsquema and unidadQe when Volley builds the body, and
 * METODO is fixed to GETINSTRUMENTOS.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class InstrumentosRequest extends StringRequest {

    final ListInstrumentosAsignaturaActivity activity;

    InstrumentosRequest(ListInstrumentosAsignaturaActivity activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener){
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;

        try {
            // Always UTF-8, whatever charset the headers name. parseCacheHeaders then derives the
            // cache entry from the same response headers.
            parsed = new String(response.data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            return null;
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams(){
        // String.valueOf renders each field as text, for example an idEvaluacion of 2 becomes "2".
        // unidadQe goes in unconverted.
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("IDPRO", String.valueOf(activity.idPro));
        params.put("TIPOLEY", String.valueOf(activity.tipoLey));
        params.put("IDEVALUACION", String.valueOf(activity.idEvaluacion));
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("UNIDADQE", activity.unidadQe);
        params.put("METODO", "GETINSTRUMENTOS");

        return  params;
    }
}
