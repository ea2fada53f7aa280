package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;

import java.util.Map;

/**
 * Sends the grades queued in gradesToSave with MERGECALIFICACIONTIPOLEY: the body of DeleteCalificacionRequest with
 * that queue and method. They are read when the body is built, so the queue must not be cleared before the request
 * goes out.
 */
class GuardarCalificacionesRequest extends DeleteCalificacionRequest {

    GuardarCalificacionesRequest(DetalleCalificaFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(fragment, method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The server receives the toString() form of gradesToSave.
        params.put("ESTADILLOS", this.fragment.gradesToSave.toString());
        params.put("METODO", "MERGECALIFICACIONTIPOLEY");
        return params;
    }
}
