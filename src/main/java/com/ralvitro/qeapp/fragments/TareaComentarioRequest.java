/*
 * Volley string request that posts the FGETCOMENTARIO method with the centre id, the scheme id,
 * the user id and four fields of the fragment's task, and decodes the reply body as UTF-8.
 * getParams reads the fragment's fields when Volley builds the body, so cid, idUsuario, idEsquema
 * and tarea must be set before the request is queued.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class TareaComentarioRequest extends StringRequest {

    final TareaComentarioFragment fragment;

    TareaComentarioRequest(TareaComentarioFragment fragment, int method, String url, 			Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response){
        try {
            // Decodes the body as UTF-8 whatever charset the headers name, and keeps Volley's
            // cache headers for the result.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams(){
        Map<String, String> params = new HashMap<String, String>();
        // the POST parameters:
        params.put("OS", "android");
        params.put("CID", String.valueOf(fragment.cid));
        // IDADMIN comes from the task's user id, while IDPADRE below is the fragment's own
        // idUsuario.
        params.put("IDADMIN", String.valueOf(fragment.tarea.getIDUSUARIO()));
        params.put("IDACTA", String.valueOf(fragment.tarea.getIDRELACIONADO()));
        params.put("ASIGQE", String.valueOf(fragment.tarea.getASIGQE()));
        params.put("IDRRI", String.valueOf(fragment.tarea.getIDRRI()));
        params.put("IDPADRE", String.valueOf(fragment.idUsuario));
        params.put("IDESQUEMA", String.valueOf(fragment.idEsquema));
        params.put("METODO", "FGETCOMENTARIO");
        return params;
    }
}
