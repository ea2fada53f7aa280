/*
 * Builds a Volley string request that sends the grades held in the shared DetalleCalificaFragment
 * for deletion under its idEsquema. The reply body is decoded as UTF-8. The form parameters are
 * read from the fragment when Volley builds the request body, not when the request is constructed.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DeleteCalificaRequest extends StringRequest {
    final DetalleCalificaFragment detalleFragment;

    DeleteCalificaRequest(DetalleCalificaFragment detalleFragment, int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The method code and URL go straight to StringRequest, which stores the two listeners
        // that receive the result.
        super(i, s, listener, errorListener);
        this.detalleFragment = detalleFragment;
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
    protected Map<String, String> getParams(){
        Map<String, String> params = new HashMap<>();
        params.put("OS", "android");
        params.put("IDESQUEMA", String.valueOf(this.detalleFragment.idEsquema));
        params.put("TIPOUSUARIO", "0");
        params.put("ESTADILLOS", this.detalleFragment.gradesToDelete.toString());
        params.put("METODO", "DELETECALIFICACIONREFUERZO");
        params.put("VERSION", Utilidades.getAppVersionCode(this.detalleFragment.context));
        return params;
    }
}
