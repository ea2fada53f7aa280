/*
 * Volley string request whose form parameters are built from the fragment's session data and
 * selected alumno at the moment Volley asks for them. Its body is decoded as UTF-8.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Peticion de las incidencias sobre el parte del alumno seleccionado
 */
class ParteIncidenciasAlumnoRequest extends StringRequest {

    final ParteIncidenciasAlumnoFragment fragment;

    ParteIncidenciasAlumnoRequest(ParteIncidenciasAlumnoFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Any charset in the headers is ignored; the body is always read as UTF-8.
            parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Values are read from the fragment at send time, so sessionData and selectedAlumno must
        // be set before the request is queued.
        Map<String, String> params = new HashMap<String, String>();
        params.put("OS", "android");
        params.put("CID", String.valueOf(fragment.sessionData.getCID()));
        params.put("YEAR", String.valueOf(fragment.sessionData.getYEAR()));
        params.put("IDADMIN", String.valueOf(fragment.selectedAlumno.getIDADMIN()));
        params.put("IDESQUEMA", String.valueOf(fragment.sessionData.getIDESQUEMA()));
        params.put("METODO", "SELPARTINCALUMNO");

        return params;
    }
}
