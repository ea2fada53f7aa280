/*
 * Registers a device identifier (regId) on the server. It posts that id with the user and scheme
 * ids, device name, app version code and SDK level under METODO=SETANDROIDFIRE, and passes the raw
 * UTF-8 response text to the listener.
 */
package com.ralvitro.qeapp;

import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * DeviceRegistrationRequest — StringRequest que registra el dispositivo en el servidor.
 * Envía el regId y los datos del dispositivo (METODO=SETANDROIDFIRE).
 */
class DeviceRegistrationRequest extends StringRequest {

    final SplashActivity splashActivity;
    /**
     * Registration id supplied by the caller; it is sent unchanged as regId.
     */
    final String regId;

    DeviceRegistrationRequest(SplashActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener error, String regId) {
        super(method, url, listener, error);
        this.splashActivity = activity;
        this.regId = regId;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the headers declare; cache headers are parsed as
            // in a plain StringRequest.
            String parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException ignored) {}
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("OS", "android");
        params.put("regId", regId);
        // The user id goes under IDPADRE here, while the access check sends it as IDUSUARIO.
        params.put("IDPADRE", String.valueOf(splashActivity.idUsuario));
        params.put("TIPOUSUARIO", String.valueOf(0));
        params.put("IDESQUEMA", String.valueOf(splashActivity.idEsquema));
        params.put("DEVICENAME", Utilidades.getDeviceName());
        params.put("METODO", "SETANDROIDFIRE");
        params.put("VERSION", Utilidades.getAppVersionCode(splashActivity.activityContext));
        params.put("SDKVERSION", String.valueOf(Build.VERSION.SDK_INT));
        // These flags are fixed: every registration sends no token refresh and an empty TOKENBD.
        params.put("ACTUALIZARTOKEN", String.valueOf(0));
        params.put("TOKENBD", "");

        return params;
    }
}
