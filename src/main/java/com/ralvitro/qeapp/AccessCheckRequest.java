/*
 * Asks the server whether the stored session still grants access. It posts the splash screen's
 * scheme, user and CID values under METODO=COMPROBARACCESO and passes the raw UTF-8 response text
 * to the given listener.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * AccessCheckRequest — StringRequest que comprueba si el usuario sigue teniendo acceso válido.
 * Envía los parámetros de sesión (IDESQUEMA, IDUSUARIO, CID) al servidor.
 */
class AccessCheckRequest extends StringRequest {

    /**
     * Session values are read from this activity when Volley builds the body, so they must be set
     * before the request runs.
     */
    final SplashActivity splashActivity;

    AccessCheckRequest(SplashActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener error) {
        super(method, url, listener, error);
        this.splashActivity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the headers declare.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException ignored) {}
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the body for POST or PUT requests.
        Map<String, String> params = new HashMap<>();

        params.put("METODO", "COMPROBARACCESO");
        params.put("IDESQUEMA", String.valueOf(splashActivity.idEsquema));
        params.put("OS", "android");
        params.put("IDUSUARIO", String.valueOf(splashActivity.idUsuario));
        params.put("TIPOUSUARIO", String.valueOf(0));
        params.put("CID", String.valueOf(splashActivity.cid));

        return params;
    }
}
