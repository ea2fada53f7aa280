/*
 * Builds the POST request that sends a comment on a task to the server, with method name
 * SETCOMENTARIO, and hands the raw reply body to the caller's listener. It reads the task, year,
 * cid, user, schema and the typed comment from the TareaComentarioFragment it holds. Volley calls
 * getParams when it encodes the form body, so the values are the fragment's values at send time,
 * not at construction.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ComentarioRequest extends StringRequest {
    final TareaComentarioFragment tareaFragment;

    ComentarioRequest(final TareaComentarioFragment fragment, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        tareaFragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare,
            // and the cache entry comes from the response headers.
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();

        params.put("OS", "android");
        // The task must be set on the fragment before the request is queued; getID().toString()
        // throws on a null task or null ID.
        params.put("IDTAREA", tareaFragment.tarea.getID().toString());
        params.put("CID", String.valueOf(tareaFragment.cid));
        params.put("YEAR", String.valueOf(tareaFragment.year));
        params.put("IDADMIN", String.valueOf(tareaFragment.tarea.getIDUSUARIO()));
        params.put("IDACTA", String.valueOf(tareaFragment.tarea.getIDRELACIONADO()));
        params.put("ASIGQE", String.valueOf(tareaFragment.tarea.getASIGQE()));
        params.put("IDRRI", String.valueOf(tareaFragment.tarea.getIDRRI()));
        params.put("IDPADRE", String.valueOf(tareaFragment.idUsuario));
        params.put("IDESQUEMA", String.valueOf(tareaFragment.idEsquema));
        // The comment is the input's text as typed, possibly empty; it is sent without trimming.
        params.put("COMENTARIO", tareaFragment.comentarioInput.getText().toString());
        params.put("METODO", "SETCOMENTARIO");


        return params;
    }
}
