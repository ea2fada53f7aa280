/*
 * Volley string request that sends a task as JSON text under method SETTAREAS, together with
 * TareaNuevaActivity's year and scheme ID, and decodes the reply as UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SetTareasRequest extends StringRequest {
    /**
     * Given at construction; its toString() output is what goes out as TAREA.
     */
    final JSONObject tarea;
    final TareaNuevaActivity activity;

    SetTareasRequest(TareaNuevaActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, JSONObject tarea)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
        this.tarea=tarea;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used whatever charset the headers name, with the header-derived cache entry
            // kept.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<>();

        // the POST parameters:
        params.put("OS","android");
        // Serialized when Volley builds the body, so edits to this JSONObject made before sending
        // are included; year and scheme ID are read from the activity at the same moment.
        params.put("TAREA",tarea.toString());
        params.put("YEAR",String.valueOf(activity.year));
        params.put("IDESQUEMA",String.valueOf(activity.esquemaId));
        params.put("METODO","SETTAREAS");

        return params;
    }

}
