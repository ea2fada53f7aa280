/*
 * Builds the POST request that saves a task, with method SETTAREAS. The whole task travels as one
 * JSON string parameter beside the year and schema, and the raw reply body goes to the listener.
 * Volley calls getParams when it encodes the body, so year and idEsquema are the fragment's values
 * at send time, while the task JSON is fixed at construction.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TareaSetRequest extends StringRequest {
    final JSONObject tareaJson;
    final TareaNuevaFragment fragment;

    TareaSetRequest(final TareaNuevaFragment fragment, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener,
                    final JSONObject json) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        tareaJson = json;
    }

    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the headers declare.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();

        params.put("OS", "android");
        // The task object is sent as its JSON text inside one form field named TAREA.
        params.put("TAREA", tareaJson.toString());
        params.put("YEAR", String.valueOf(fragment.year));
        params.put("IDESQUEMA", String.valueOf(fragment.idEsquema));
        params.put("METODO", "SETTAREAS");

        return params;
    }
}
