/*
 * Reports a message's read state to the server. It posts the messages fragment's session ids with
 * the selected message's ID2 and ESTADOLEIDO under METODO=FUPDMENSAJELEIDOTUTOR, and passes the
 * raw UTF-8 response text to the listener.
 */
package com.ralvitro.qeapp;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * MarkMessageReadRequest — StringRequest que marca un mensaje como leído en el servidor.
 * Envía, entre otros, los parámetros: METODO=FUPDMENSAJELEIDOTUTOR, IDMENSAJE, ESTADOLEIDO.
 */
class MarkMessageReadRequest extends StringRequest {

    /**
     * All parameters are taken from this fragment when the body is built. Before the request runs,
     * mensajeSel must be non-null and point at the intended message.
     */
    final MensajesFragment messagesFragment;

    MarkMessageReadRequest(MensajesFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener error) {
        super(method, url, listener, error);
        this.messagesFragment = fragment;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the headers declare.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException ignored) {}
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("CID", String.valueOf(messagesFragment.cid));
        params.put("IDESQUEMA", String.valueOf(messagesFragment.idEsquema));
        params.put("IDPADRE", String.valueOf(messagesFragment.idUsuario));
        params.put("TIPOUSUARIO", "0");
        // ESTADOLEIDO is sent as currently stored on the message; this request does not change it
        // locally.
        params.put("IDMENSAJE", String.valueOf(messagesFragment.mensajeSel.getID2()));
        params.put("ESTADOLEIDO", String.valueOf(messagesFragment.mensajeSel.getESTADOLEIDO()));
        // String.valueOf turns a null URLSERVLETS into the text "null" rather than failing.
        params.put("URLSERVLETS", String.valueOf(messagesFragment.urlServlets));
        params.put("OS", "android");
        params.put("VERSION", Utilidades.getAppVersionCode(messagesFragment.context));
        params.put("METODO", "FUPDMENSAJELEIDOTUTOR");

        return params;
    }
}
