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
 * Volley request that sends a message using the method named in activity.formTag. Here the response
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
        params.put("IDPADRE", String.valueOf(activity.userId));
        params.put("CID", String.valueOf(activity.sessionData.getCID()));
        params.put("IDESQUEMA", String.valueOf(activity.sessionData.getIDESQUEMA()));
        params.put("TIPOUSUARIO", "0");
        params.put("ASUNTO", activity.subject);
        params.put("CONTENIDO", activity.content);
        params.put("DESTINATARIOS", activity.recipientsJson.toString());
        params.put("RUTAGENERADA", activity.uploadFolder);
        // A null attachmentsJson is replaced on the activity by an empty JSONArray, so ADJUNTOS is always
        // sent, as "[]" when there are no attachments.
        if (activity.attachmentsJson != null) {
            params.put("ADJUNTOS", activity.attachmentsJson.toString());
        } else {
            activity.attachmentsJson = new JSONArray();
            params.put("ADJUNTOS", activity.attachmentsJson.toString());
        }
        params.put("METODO", activity.formTag);
        params.put("IDMENSAJEREL", String.valueOf(activity.relatedMessageId));
        params.put("VERSION", Utilidades.getAppVersionCode(activity.context));
        return params;
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }
}
