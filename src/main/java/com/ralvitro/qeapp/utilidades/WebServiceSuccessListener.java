/*
 * Volley success callback that hands the decoded reply text to the matching
 * WebServiceActions.onResponse, where parsing and listener notification happen.
 */
package com.ralvitro.qeapp.utilidades;

import com.android.volley.Response;

class WebServiceSuccessListener implements Response.Listener<String> {
    final WebServiceManager manager;
    final WebServiceManager.WebServiceActions webServiceActions;

    WebServiceSuccessListener(WebServiceManager manager, WebServiceManager.WebServiceActions webServiceActions) {
        this.manager = manager;
        this.webServiceActions = webServiceActions;
    }

    @Override
    public void onResponse(String response) {
        // By default Volley delivers this on the main thread.
        webServiceActions.onResponse(response);
    }
}
