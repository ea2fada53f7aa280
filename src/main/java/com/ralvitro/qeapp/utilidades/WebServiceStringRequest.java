/*
 * POST string request whose body fields come from a WebServiceActions object and whose reply is
 * decoded as UTF-8.
 */
package com.ralvitro.qeapp.utilidades;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

class WebServiceStringRequest extends StringRequest {
    final WebServiceManager manager;
    final WebServiceManager.WebServiceActions webServiceActions;

    WebServiceStringRequest(WebServiceManager manager, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            WebServiceManager.WebServiceActions webServiceActions) {
        super(method, url, listener, errorListener);

        this.manager = manager;
        this.webServiceActions = webServiceActions;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // Cache headers are parsed so Volley can apply the server's caching rules to this entry.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley calls this when building the POST body and form-encodes the returned map.
        return webServiceActions.getParams();
    }
}
