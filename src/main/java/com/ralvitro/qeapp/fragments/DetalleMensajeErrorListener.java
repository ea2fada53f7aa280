/*
 * Handles a failed message-detail request by hiding the progress layout and showing an error
 * snackbar.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

class DetalleMensajeErrorListener implements Response.ErrorListener{

    final DetalleMensajeFragment fragment;

    DetalleMensajeErrorListener(DetalleMensajeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressLayout);
        // The helper receives the VolleyError and the context together with the generic error
        // text.
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout,error,fragment.context,fragment.getString(R.string.error_generico));
    }//onErrorResponse

}//DetalleMensajeErrorListener
