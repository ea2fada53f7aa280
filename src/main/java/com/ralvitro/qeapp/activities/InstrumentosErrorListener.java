/*
 * On a Volley error, hides the activity's progress bar and logs the error through Utilidades. The
 * user sees no message.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class InstrumentosErrorListener implements Response.ErrorListener {

    final ListInstrumentosAsignaturaActivity activity;

    InstrumentosErrorListener(ListInstrumentosAsignaturaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.logException(error);
    }
}
