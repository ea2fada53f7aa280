/*
 * Volley string request for the full incidence list of the selected etapa, using method
 * SELINCTOTAL. The form fields are read from the activity when Volley builds the body, and the
 * reply is decoded as UTF-8.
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

class SelectIncidenciasTotalRequest extends StringRequest {
    final DetallePartesActivity activity;

    SelectIncidenciasTotalRequest(DetallePartesActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("CID", String.valueOf(activity.cid));
        // Read when the body is built, so traspaso's selected etapa must be set before the request is queued.
        params.put("IDETAPA", String.valueOf(activity.traspaso.getIdEtapaSel()));
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        // TIPOUSUARIO is fixed at "0", as in the incidence, student and message requests of this
        // package.
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "SELINCTOTAL");
        // VERSION comes from the app's version code through activity.context, so the context must
        // be set before the body is built.
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }
}
