/*
 * Builds a Volley string request that fetches instruments using the list fragment's idPro,
 * tipoLey, idEvaluacion, idEsquema and unidadQe, and decodes the reply body as UTF-8. The
 * parameters are taken from the fragment at the moment Volley writes the body, so that fragment
 * must outlive the request.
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

class GetInstrumentosRequest extends StringRequest {
    final ListInstrumentosAsigFragment listaFragment;

    GetInstrumentosRequest(ListInstrumentosAsigFragment listaFragment, int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(i, s, listener, errorListener);
        this.listaFragment = listaFragment;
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
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("IDPRO", String.valueOf(this.listaFragment.idPro));
        params.put("TIPOLEY", String.valueOf(this.listaFragment.tipoLey));
        params.put("IDEVALUACION", String.valueOf(this.listaFragment.idEvaluacion));
        params.put("IDESQUEMA", String.valueOf(this.listaFragment.idEsquema));
        params.put("UNIDADQE", this.listaFragment.unidadQe);
        params.put("METODO", "GETINSTRUMENTOS");
        params.put("VERSION", Utilidades.getAppVersionCode(this.listaFragment.context));

        return params;
    }
}
