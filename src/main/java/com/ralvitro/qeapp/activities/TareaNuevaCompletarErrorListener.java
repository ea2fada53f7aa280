/*
 * When a task completion request fails, hides TareaNuevaActivity's progress bar and logs the
 * error, without the snackbar the reply listener shows.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaNuevaCompletarErrorListener implements Response.ErrorListener
{
    final TareaNuevaActivity activity;

    TareaNuevaCompletarErrorListener(TareaNuevaActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.logException(error);
    }
}
