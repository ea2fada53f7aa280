/*
 * Error side of a MenuActivity Volley request; unlike the success listener, it leaves stored
 * preferences and session data untouched and shows no toast.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class MenuErrorListener implements Response.ErrorListener
{
    final MenuActivity activity;

    MenuErrorListener(MenuActivity activity)
    {
        this.activity=activity;
    }

    /**
     * Logs and closes the logout's progress dialog.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        Utilidades.logException(error);
        activity.progressDialog.dismiss();
    }

}
