/*
 * Volley error handler for ReunionesFragment requests. It hides the fragment's progress layout,
 * then shows an error snackbar in its coordinator layout, built from the VolleyError and the
 * generic error string.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ReunionesErrorListener implements Response.ErrorListener {
    final ReunionesFragment fragment;

    ReunionesErrorListener(ReunionesFragment reunionesFragment) {
        this.fragment = reunionesFragment;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(this.fragment.progressLayout);
        Utilidades.showErrorSnackbar(this.fragment.coordinatorLayout,error,this.fragment.context,this.fragment.getString(R.string.error_generico));
    }

}
