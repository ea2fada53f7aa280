/*
 * Volley string request whose form parameters carry the current task's ID and TareaNuevaActivity's
 * scheme ID under method FSETCOMPLETARTAREA. The reply body is decoded as UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class CompletarTareaRequest extends StringRequest
{
    final TareaNuevaActivity activity;

    CompletarTareaRequest(TareaNuevaActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever charset the response headers declare, and keeps the cache
            // entry parsed from those headers with the result.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        // Volley calls this when it builds the body, so the task ID and scheme ID come from the
        // activity at send time, not at construction.
        Map<String, String> params = new HashMap<>();

        // the POST parameters:
        params.put("OS","android");
        params.put("IDTAREA",activity.tarea.getID().toString());
        params.put("IDESQUEMA",String.valueOf(activity.esquemaId));
        params.put("METODO","FSETCOMPLETARTAREA");
        return params;
    }

}
