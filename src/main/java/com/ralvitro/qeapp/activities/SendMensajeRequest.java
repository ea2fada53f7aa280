package com.ralvitro.qeapp.activities;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Volley request that sends a message using the method named in activity.metodo. Here the response
 * charset is taken from the headers, and an unsupported charset yields a ParseError.
 */
class SendMensajeRequest extends StringRequest {
    final NuevoMensajeActivity activity;

    SendMensajeRequest(NuevoMensajeActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("OS", "android");
        params.put("IDPADRE", String.valueOf(activity.idPadre));
        params.put("CID", String.valueOf(activity.datosUsuario.getCID()));
        params.put("IDESQUEMA", String.valueOf(activity.datosUsuario.getIDESQUEMA()));
        params.put("TIPOUSUARIO", "0");
        params.put("ASUNTO", activity.asunto);
        params.put("CONTENIDO", activity.contenido);
        params.put("DESTINATARIOS", activity.destinatarios.toString());
        params.put("RUTAGENERADA", activity.rutaGenerada);
        // A null adjuntos is replaced on the activity by an empty JSONArray, so ADJUNTOS is always
        // sent, as "[]" when there are no attachments.
        if (activity.adjuntos != null) {
            params.put("ADJUNTOS", activity.adjuntos.toString());
        } else {
            activity.adjuntos = new JSONArray();
            params.put("ADJUNTOS", activity.adjuntos.toString());
        }
        params.put("METODO", activity.metodo);
        params.put("IDMENSAJEREL", String.valueOf(activity.idMensajeRel));
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }
}
