/*
 * A Volley string request that fetches a task's comment. It posts form parameters built from the
 * comment screen's fields, with METODO set to FGETCOMENTARIO, and decodes the reply body as UTF-8
 * for the listeners the screen supplies.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ComentarioGetRequest extends StringRequest {
    final TareaComentarioActivity comentarioActivity;

    ComentarioGetRequest(TareaComentarioActivity activity, int method, String str, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, str, listener, errorListener);
        comentarioActivity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The body is decoded as UTF-8 whatever charset the headers declare, and cache
            // metadata is taken from the response headers.
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        }
        catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley reads this when it builds the POST body, so the activity's fields must already be
        // filled, as onCreate does before cargarComentario.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("OS", "android");
        hashMap.put("CID", String.valueOf(comentarioActivity.cid));
        hashMap.put("IDADMIN", String.valueOf(comentarioActivity.tarea.getIDUSUARIO()));
        hashMap.put("IDACTA", String.valueOf(comentarioActivity.tarea.getIDRELACIONADO()));
        hashMap.put("ASIGQE", String.valueOf(comentarioActivity.tarea.getASIGQE()));
        hashMap.put("IDRRI", String.valueOf(comentarioActivity.tarea.getIDRRI()));
        hashMap.put("IDPADRE", String.valueOf(comentarioActivity.idUsuario));
        hashMap.put("IDESQUEMA", String.valueOf(comentarioActivity.esquemaId));
        hashMap.put("METODO", "FGETCOMENTARIO");
        return hashMap;
    }
}
