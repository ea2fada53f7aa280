package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST that sends FSETCOMPLETARTAREA (or, for DescompletarTareaRequest, FSETDESCOMPLETARTAREA) for the
 * fragment's task, by its ID.
 */
class CompletarTareaRequest extends StringRequest {
    final TareaNuevaFragment fragment;
    private final String metodo;

    CompletarTareaRequest(final TareaNuevaFragment fragment, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        this(fragment, method, url, listener, errorListener, "FSETCOMPLETARTAREA");
    }

    CompletarTareaRequest(final TareaNuevaFragment fragment, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener, final String metodo) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.metodo = metodo;
    }

    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        try {
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();

        params.put("OS", "android");
        params.put("IDTAREA", fragment.tarea.getID().toString());
        params.put("IDESQUEMA", String.valueOf(fragment.idEsquema));
        params.put("METODO", metodo);

        return params;
    }
}
