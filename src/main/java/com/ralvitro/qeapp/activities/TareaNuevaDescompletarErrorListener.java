/*
 * When the request to undo a task's completion fails, hides the progress bar and logs the Volley
 * error; no snackbar or toast is shown.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class TareaNuevaDescompletarErrorListener implements Response.ErrorListener
{
    final TareaNuevaActivity activity;

    TareaNuevaDescompletarErrorListener(TareaNuevaActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(activity.progressBar);
        Utilidades.logException(error);
    }
}
