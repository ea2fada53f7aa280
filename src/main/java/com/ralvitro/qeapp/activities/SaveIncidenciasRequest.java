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
 * Volley request for GUARDAPARTEINCIDENCIASTID, which saves the incidences of the activity's
 * current asignatura. The response body is decoded as UTF-8.
 */
class SaveIncidenciasRequest extends StringRequest {
    final DetallePartesActivity activity;

    SaveIncidenciasRequest(DetallePartesActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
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
        // All values are read when Volley builds the body, not at construction. FECHA comes from
        // the activity's extras. TIPOUSUARIO is always "0", and FALTAS is sent as the text form of
        // activity.faltasEnvio.
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("CID", String.valueOf(activity.cid));
        params.put("IDPADRE", String.valueOf(activity.idUsuario));
        params.put("TID", String.valueOf(activity.asignatura.getTID()));
        params.put("YEAR", String.valueOf(activity.year));
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("TIPOUSUARIO", "0");
        params.put("FALTAS", activity.faltasEnvio.toString());
        params.put("FECHA", activity.extras.getString("FECHA"));
        params.put("OPTATIVA", String.valueOf(activity.asignatura.getOPTATIVA()));
        params.put("RANGO", String.valueOf(activity.asignatura.getRANGO()));
        params.put("METODO", "GUARDAPARTEINCIDENCIASTID");
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }
}
