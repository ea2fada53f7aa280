package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for the subjects of the fragment's current date. Volley reads the form parameters
 * below when the request is sent, not when it is built.
 */
class ParteAsignaturasRequest extends StringRequest {
    final ParteIncidenciasFragment fragment;

    ParteAsignaturasRequest(ParteIncidenciasFragment parteIncidenciasFragment, int i, String str, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.fragment = parteIncidenciasFragment;
    }

    @Override // com.android.volley.toolbox.StringRequest,com.android.volley.Request
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            return Response.success(new String(networkResponse.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override // com.android.volley.Request
    protected Map<String, String> getParams() {
        // String.valueOf turns any null object into the text "null". FECHA and DIA take whatever
        // the fragment holds at send time.
        Map<String, String> mapHashMap = new HashMap<>();
        mapHashMap.put("OS", "android");
        mapHashMap.put("CID", String.valueOf(this.fragment.traspasoDatos.getCID()));
        mapHashMap.put("IDPADRE", String.valueOf(this.fragment.traspasoDatos.getIDUSUARIO()));
        mapHashMap.put("YEAR", String.valueOf(this.fragment.traspasoDatos.getYEAR()));
        mapHashMap.put("FECHA", String.valueOf(this.fragment.fecha));
        mapHashMap.put("DIA", String.valueOf(this.fragment.dia));
        mapHashMap.put("IDESQUEMA", String.valueOf(this.fragment.traspasoDatos.getIDESQUEMA()));
        mapHashMap.put("TIPOUSUARIO", "0");
        mapHashMap.put("METODO", "GETASIGNATURASTIDAPP");
        return mapHashMap;
    }
}
