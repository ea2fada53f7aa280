/*
 * Handles a failed Volley request for ListInstrumentosAsigFragment. It hides the progress layout
 * and logs the error, and leaves the fragment's lists and dirty state unchanged.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class InstrumentosAsigErrorListener implements Response.ErrorListener {
    final ListInstrumentosAsigFragment fragment;

    InstrumentosAsigErrorListener(ListInstrumentosAsigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressLayout);
        Utilidades.logException(error);
    }
}
