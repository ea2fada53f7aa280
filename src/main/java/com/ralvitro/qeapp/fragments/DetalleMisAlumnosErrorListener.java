/*
 * Handles a failed relatives request by hiding the progress bar and logging the error; no message
 * is shown to the user.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class DetalleMisAlumnosErrorListener implements Response.ErrorListener{

    final DetalleMisAlumnosFragment fragment;

    DetalleMisAlumnosErrorListener(DetalleMisAlumnosFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.logException(error);
    }//onErrorResponse

}//DetalleMisAlumnosErrorListener
