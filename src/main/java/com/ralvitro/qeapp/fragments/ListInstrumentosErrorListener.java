/*
 * Volley error callback for the instruments list. It hides the fragment's progress layout and logs
 * the error, leaving the current list and selection as they were and showing no message.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ListInstrumentosErrorListener implements Response.ErrorListener {
    final ListInstrumentosAsigFragment listaFragment;

    ListInstrumentosErrorListener(ListInstrumentosAsigFragment listaFragment) {
        this.listaFragment = listaFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.listaFragment.progressLayout);
        Utilidades.logException(error);
    }
}
