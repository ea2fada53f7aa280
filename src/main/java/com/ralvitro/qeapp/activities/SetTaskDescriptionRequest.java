/*
 * Volley string request that calls FSETDESCOMPLETARTAREA for the activity's task, sending only the
 * task id and the esquema id; the reply is decoded as UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class SetTaskDescriptionRequest extends StringRequest {
    final TareaNuevaActivity activity;

    SetTaskDescriptionRequest(TareaNuevaActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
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
        // tarea and its ID must be non-null when Volley builds the body, or toString throws
        // NullPointerException; unlike the other requests here, no CID, user type or version is
        // sent.
        params.put("IDTAREA", activity.tarea.getID().toString());
        params.put("IDESQUEMA", String.valueOf(activity.esquemaId));
        params.put("METODO", "FSETDESCOMPLETARTAREA");
        return params;
    }
}
