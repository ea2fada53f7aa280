/*
 * Builds a Volley string request that sends the list fragment's unidadesJson. It sends them
 * together with datos' IDUSUARIO, idEsquema, idInst, idEvaluacion, tipoLey, cid and
 * nombreAsignatura, and decodes the reply as UTF-8. Every value is read from the fragment when
 * Volley builds the body, so the fragment's fields must describe the units being sent at that
 * moment.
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

class SetUnidadesRequest extends StringRequest {
    final ListInstrumentosAsigFragment listaFragment;

    SetUnidadesRequest(ListInstrumentosAsigFragment listaFragment, int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The method code and URL go to StringRequest unchanged, along with the reply and error
        // listeners.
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
        params.put("IDUSUARIO", String.valueOf(this.listaFragment.datos.getIDUSUARIO()));
        params.put("IDESQUEMA", String.valueOf(this.listaFragment.idEsquema));
        params.put("IDINST", String.valueOf(this.listaFragment.idInst));
        params.put("UNIDADES", this.listaFragment.unidadesJson.toString());
        params.put("IDEVALUACION", String.valueOf(this.listaFragment.idEvaluacion));
        params.put("TIPOLEY", String.valueOf(this.listaFragment.tipoLey));
        params.put("CID", String.valueOf(this.listaFragment.cid));
        params.put("NOMBREASIGNATURA", this.listaFragment.nombreAsignatura);
        params.put("METODO", "SETUNIDADES");
        params.put("VERSION", Utilidades.getAppVersionCode(this.listaFragment.context));

        return params;
    }
}
