package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST form request for the grades of the fragment's student: every subject's when the user is the
 * student's tutor, otherwise only the user's own subjects.
 */
class CalificacionesAlumnoRequest extends StringRequest {

    final CalificacionesAlumnoFragment fragment;

    CalificacionesAlumnoRequest(CalificacionesAlumnoFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers declare.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("METODO", "GETCALIFICACIONESALUMNO");
        params.put("CID", String.valueOf(fragment.cid));
        params.put("YEAR", String.valueOf(fragment.year));
        params.put("IDESQUEMA", String.valueOf(fragment.esquemaId));
        params.put("IDADMIN", String.valueOf(fragment.alumnoItem.getIDADMIN()));
        params.put("IDPADRE", String.valueOf(fragment.idUsuario));
        params.put("TUTOR", fragment.tutor ? "1" : "0");
        params.put("TIPOUSUARIO", "0");
        return params;
    }
}
