/*
 * Volley string request that fetches the students of one unit and subject slot. Its form fields
 * combine the slot values fixed at construction with cid, year and idEsquema, which are read from
 * the activity when Volley builds the body. The reply is decoded as UTF-8 and passed to the
 * listener given here.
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

class AlumnosUnidadRequest extends StringRequest {
    final DetallePartesActivity activity;
    final String asigQeCorto;
    final Integer dia;
    final Long idPadre;
    final Integer optativa;
    final Integer rango;

    /**
     * hora is the ninth argument, and its field is declared after the constructor; Java still
     * requires and allows it to be assigned here because it is a final instance field.
     */
    AlumnosUnidadRequest(DetallePartesActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Long idPadre, Integer dia, String asigQeCorto, Integer optativa, Integer hora, Integer rango) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.idPadre = idPadre;
        this.dia = dia;
        this.asigQeCorto = asigQeCorto;
        this.optativa = optativa;
        this.hora = hora;
        this.rango = rango;
    }

    final Integer hora;

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // A null slot value becomes the text "null" through String.valueOf, while a null
        // asigQeCorto is put into the map as null itself.
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("CID", String.valueOf(activity.cid));
        params.put("IDPADRE", String.valueOf(idPadre));
        params.put("YEAR", String.valueOf(activity.year));
        params.put("DIA", String.valueOf(dia));
        params.put("ASIGQECORTO", asigQeCorto);
        params.put("OPTATIVA", String.valueOf(optativa));
        params.put("HORA", String.valueOf(hora));
        params.put("RANGO", String.valueOf(rango));
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("TIPOUSUARIO", "0");
        params.put("METODO", "GETALUMNOSUNIDADDISCIPLINAASIGNATURAAPP");
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }
}
