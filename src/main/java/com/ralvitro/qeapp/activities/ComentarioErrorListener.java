/*
 * On a failed comment request, hides the activity's progress overlay and logs the error; the user
 * sees no message and the comment field is left untouched.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ComentarioErrorListener implements Response.ErrorListener {

    final TareaComentarioActivity activity;

    ComentarioErrorListener(TareaComentarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Utilidades.hideLayout(this.activity.progressBar);

        Utilidades.logException(error);
    }
}
