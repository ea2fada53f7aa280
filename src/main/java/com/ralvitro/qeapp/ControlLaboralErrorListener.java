/*
 * Volley error callback for the monthly work-record request; on any failure it only hides the
 * fragment's progress layout.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ControlLaboralErrorListener implements Response.ErrorListener {
    final ControlLaboralFragment fragment;
    ControlLaboralErrorListener(ControlLaboralFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressLayout);
    }
}
