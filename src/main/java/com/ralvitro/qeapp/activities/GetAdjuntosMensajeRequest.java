/*
 * Volley string request for the message shown in MensajeDetalleActivity. Its form parameters carry
 * the message's ID2 and the scheme ID from the activity's traspaso, under method
 * FGETADJUNTOSMENSAJE. The reply is decoded as UTF-8.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class GetAdjuntosMensajeRequest extends StringRequest
{
    GetAdjuntosMensajeRequest(MensajeDetalleActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used whatever charset the headers declare; the header-derived cache entry
            // travels with the result.
            String utf8String = new String(response.data, "UTF-8");
            return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams()
    {
        // Built when Volley assembles the body, so activity.mensaje and activity.traspaso are read
        // at send time and must be set by then.
        Map<String, String> params = new HashMap<>();

        // the POST parameters:
        params.put("OS","android");
        params.put("ID2",String.valueOf(activity.mensaje.getID2()));
        params.put("IDESQUEMA",String.valueOf(activity.traspaso.getIDESQUEMA()));
        params.put("METODO","FGETADJUNTOSMENSAJE");

        return params;
    }

    /**
     * Assigned once by the constructor and read only by getParams.
     */
    final MensajeDetalleActivity activity;

}
