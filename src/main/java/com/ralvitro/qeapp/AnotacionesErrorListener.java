/*
 * Handles a failed incidents request for ParteIncidenciasFragment. It hides the fragment's
 * progress bar and shows an error snackbar with the connection message for a NoConnectionError, or
 * the generic message for any other error.
 */
package com.ralvitro.qeapp;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

//This is the listener that will be called if Volley has an error!
    //AnotacionesErrorListener
    class AnotacionesErrorListener implements com.android.volley.Response.ErrorListener {
        private final ParteIncidenciasFragment fragment;

        AnotacionesErrorListener(ParteIncidenciasFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Utilidades.hideLayout(this.fragment.progressBar);
            int id = R.string.error_generico;
            if (error instanceof NoConnectionError){
                id = R.string.error_conexion;
            }
            // The snackbar gets both the raw error and the chosen text.
            Utilidades.showErrorSnackbar(fragment.coordinador, error, fragment.contexto, fragment.getString(id));
        }
    }
