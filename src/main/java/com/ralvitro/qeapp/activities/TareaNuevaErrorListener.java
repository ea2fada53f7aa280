/*
 * When a TareaNuevaActivity request fails, hides its progress bar and logs the Volley error, with
 * no message shown on screen.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaNuevaErrorListener implements Response.ErrorListener
{
    final TareaNuevaActivity activity;

    TareaNuevaErrorListener(TareaNuevaActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.logException(error);
    }
}
