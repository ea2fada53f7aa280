/*
 * A POST request that asks the users servlet whether a user name and NIF pair exists; the response
 * body reaches the listener as a UTF-8 string.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UserNifCheckRequest extends StringRequest {

    final SolicitaPasswordActivity activity;
    final String usuario;
    final String nif;

    UserNifCheckRequest(
            SolicitaPasswordActivity activity,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            String usuario,
            String nif
    ) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.usuario = usuario;
        this.nif = nif;
    }

    @Override
    protected Response<String> parseNetworkResponse (NetworkResponse response) {
        try {
            String parsed;
            // Decodes the raw bytes as UTF-8 regardless of the response charset, and keeps
            // Volley's cache metadata from the headers.
            parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    // Form fields sent with the request
    @Override
    protected Map<String, String> getParams() {
        // Both values are trimmed before sending, so the constructor's strings must not be null;
        // METODO is fixed to EXISTEUSUARIONIF.
        Map<String, String> map = new HashMap<>();
        map.put("USUARIO", this.usuario.trim());
        map.put("NIF", this.nif.trim());
        map.put("METODO", "EXISTEUSUARIONIF");
        return map;
    }
}
