/*
 * Handles a failed request for this fragment's student list. It hides the progress layout, logs
 * the error and shows a snackbar whose text depends on the error type.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

class DetallePartesErrorListener implements Response.ErrorListener{

    final DetallePartesFragment fragment;

    DetallePartesErrorListener(DetallePartesFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utilidades.hideLayout(fragment.progressLayout);
        Utilidades.logException(error);
        int idSnackBar=R.string.error_generico_desa;
        // Only a NoConnectionError gets the connection message; a timeout, a server error and
        // every other failure get the generic text.
        if(error instanceof NoConnectionError){
            idSnackBar=R.string.error_conexion;
        }//if
        Utilidades.showErrorSnackbar(fragment.coordinatorLayout,error,fragment.context,fragment.getString(idSnackBar));
    }//onErrorResponse

}//DetallePartesErrorListener
