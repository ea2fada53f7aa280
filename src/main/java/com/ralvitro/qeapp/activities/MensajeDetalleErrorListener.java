/*
 * When a request from the message detail screen fails, closes the activity's progress dialog and
 * logs the Volley error; no other message is shown.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MensajeDetalleErrorListener implements Response.ErrorListener
{
    final MensajeDetalleActivity activity;

    MensajeDetalleErrorListener(MensajeDetalleActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Utilidades.logException(error);
    }
}
