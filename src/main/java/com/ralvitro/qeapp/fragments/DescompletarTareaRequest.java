package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;

/**
 * POST that sends FSETDESCOMPLETARTAREA for the fragment's task, by its ID.
 */
class DescompletarTareaRequest extends CompletarTareaRequest {

    DescompletarTareaRequest(final TareaNuevaFragment fragment, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(fragment, method, url, listener, errorListener, "FSETDESCOMPLETARTAREA");
    }
}
