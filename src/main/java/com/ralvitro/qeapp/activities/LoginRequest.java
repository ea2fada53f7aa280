package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Login del usuario (METODO=LOGIN): envía el usuario y la contraseña ya desplazada (Utilidades.shiftText).
 */
class LoginRequest extends StringRequest {

    final LoginActivity activity;
    final String usuario;
    final String password;

    LoginRequest(LoginActivity activity, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener, String usuario, String password) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.usuario = usuario;
        this.password = password;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("METODO", "LOGIN");
        params.put("USUARIO", usuario);
        params.put("PASSWORD", password);
        return params;
    }
}
