/*
 * A Volley string request that saves a task's comment. It posts the same identifying parameters as
 * the comment fetch, plus the task ID, the year and the edited text, with METODO set to
 * SETCOMENTARIO, and decodes the reply as UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ComentarioSetRequest extends StringRequest {
    final TareaComentarioActivity comentarioActivity;

    ComentarioSetRequest(TareaComentarioActivity activity, int method, String str, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, str, listener, errorListener);
        comentarioActivity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The reply is decoded as UTF-8 regardless of the declared charset, and cache metadata
            // comes from the headers.
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        }
        catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("OS", "android");
        // Unlike the other values, the task ID is converted with toString, so both the task and
        // its ID must be non-null.
        hashMap.put("IDTAREA", comentarioActivity.tarea.getID().toString());
        hashMap.put("CID", String.valueOf(comentarioActivity.cid));
        hashMap.put("YEAR", String.valueOf(comentarioActivity.year));
        hashMap.put("IDADMIN", String.valueOf(comentarioActivity.tarea.getIDUSUARIO()));
        hashMap.put("IDACTA", String.valueOf(comentarioActivity.tarea.getIDRELACIONADO()));
        hashMap.put("ASIGQE", String.valueOf(comentarioActivity.tarea.getASIGQE()));
        hashMap.put("IDRRI", String.valueOf(comentarioActivity.tarea.getIDRRI()));
        hashMap.put("IDPADRE", String.valueOf(comentarioActivity.idUsuario));
        hashMap.put("IDESQUEMA", String.valueOf(comentarioActivity.esquemaId));
        // The text is read when the request body is built, not when guardarComentario ran. The
        // save menu refuses only the exact empty string, so text made only of spaces is still
        // sent.
        hashMap.put("COMENTARIO", comentarioActivity.comentarioEdit.getText().toString());
        hashMap.put("METODO", "SETCOMENTARIO");
        return hashMap;
    }
}
