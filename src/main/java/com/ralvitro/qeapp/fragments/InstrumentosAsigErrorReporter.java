/*
 * Error listener that behaves like InstrumentosAsigErrorListener. On a Volley error it hides the
 * fragment's progress layout and logs the error, and gives the user no message.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class InstrumentosAsigErrorReporter implements Response.ErrorListener {
    final ListInstrumentosAsigFragment fragment;

    InstrumentosAsigErrorReporter(ListInstrumentosAsigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressLayout);
        Utilidades.logException(error);
    }
}
