/*
 * Volley error callback that forwards a failed request's VolleyError, which is an Exception, to
 * the matching WebServiceActions.onError.
 */
package com.ralvitro.qeapp.utilidades;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebServiceErrorListener implements Response.ErrorListener {
    final WebServiceManager manager;
    final WebServiceManager.WebServiceActions webServiceActions;

    WebServiceErrorListener(WebServiceManager manager, WebServiceManager.WebServiceActions webServiceActions) {
        this.manager = manager;
        this.webServiceActions = webServiceActions;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        webServiceActions.onError(error);
    }
}
