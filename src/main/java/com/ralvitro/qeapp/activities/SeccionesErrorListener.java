package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

/**
 * Clase SeccionesErrorListener
 * Registra el error de volley al cargar las unidades
 *
 */
class SeccionesErrorListener implements  Response.ErrorListener {


    final ListSeccionesInstrumentoActivity activity;

    SeccionesErrorListener(ListSeccionesInstrumentoActivity activity) {
        this.activity = activity;
    }



    /**
     * Método ErrorListener
     * Quita el spinner de carga y registra el error
     *
     * @param error objeto tipo error
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // Quitar el spinner de carga
        Utilidades.hideLayout(activity.progressBar);
        // Only the spinner and the log are affected. The user sees no message and the unit list
        // stays as it was.
        Utilidades.logException(error);

    }
}
