/*
 * Volley string request from MenuActivity whose form parameters carry the device's registration
 * ID, the scheme ID and the app version code under method DELANDROID. The reply is decoded as
 * UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UnregisterDeviceRequest extends StringRequest
{
    final MenuActivity activity;

    UnregisterDeviceRequest(MenuActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used whatever charset the headers declare, and the header-derived cache
            // entry is kept with the result.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        // Built when Volley assembles the body, so gcmRegId and idEsquema are the activity's
        // values at send time, not at construction.
        Map<String, String> params = new HashMap<>();
        params.put("OS","android");
        params.put("regId",activity.gcmRegId);
        params.put("METODO", "DELANDROID");
        params.put("IDESQUEMA",String.valueOf(activity.idEsquema));
        // The version code comes from Utilidades as a string for the VERSION parameter.
        params.put("VERSION",Utilidades.getAppVersionCode(activity.context));
        return params;
    }
}
