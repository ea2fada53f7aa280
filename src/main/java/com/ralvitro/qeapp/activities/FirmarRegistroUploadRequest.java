/*
 * Multipart body built by hand: getBody writes one text part per getParams entry, then the PNG
 * part, then the closing delimiter, each separated by the boundary that getBodyContentType also
 * announces. The bitmap is turned into PNG bytes by activity.toPngBytes only when Volley asks for
 * the body. The reply is decoded as UTF-8 and passed to the listener stored here, since a plain
 * Request delivers nothing by itself.
 */
package com.ralvitro.qeapp.activities;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sube la firma del registro laboral (SETFIRMAREGISTROLABORAL) como PNG, en un POST multipart con los
 * datos de la sesión y la FECHA del registro; la parte del fichero se llama "file".
 */
class FirmarRegistroUploadRequest extends Request<String> {
    /**
     * "firma" plus the millisecond clock, fixed per instance so the header and every delimiter in
     * the body use the same string.
     */
    private final String boundary = "firma" + System.currentTimeMillis();
    final FirmarRegistroLaboralActivity activity;
    final Response.Listener<String> listener;
    final Bitmap firma;

    FirmarRegistroUploadRequest(final FirmarRegistroLaboralActivity activity, int method, String url,
                                final Response.Listener<String> listener, final Response.ErrorListener errorListener,
                                final Bitmap firma) {
        super(method, url, errorListener);
        this.activity = activity;
        this.listener = listener;
        this.firma = firma;
    }

    @Override
    protected Map<String, String> getParams() {
        // LinkedHashMap keeps insertion order, so the text parts appear in the body in the order
        // listed, METODO first.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("METODO", "SETFIRMAREGISTROLABORAL");
        params.put("IDESQUEMA", String.valueOf(activity.idEsquema));
        params.put("OS", "android");
        params.put("IDUSUARIO", String.valueOf(activity.idUsuario));
        params.put("CID", String.valueOf(activity.cid));
        params.put("FECHA", String.valueOf(activity.fecha));
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : getParams().entrySet()) {
                // Each part is a delimiter line, a Content-Disposition header naming the field, a
                // blank line, the value and a closing CRLF.
                bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"firma.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // Raw PNG bytes follow the part headers directly, with no text encoding applied.
            bos.write(activity.toPngBytes(firma));
            // The leading CRLF ends the binary part, and the trailing "--" on the delimiter marks
            // the end of the multipart body.
            bos.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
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
    protected void deliverResponse(String response) {
        // Volley calls deliverResponse on the main thread, so the listener may touch the
        // activity's views.
        listener.onResponse(response);
    }
}
