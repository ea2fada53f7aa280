/*
 * Volley error callback for the incidencias request. It hides the fragment's progress bar and logs
 * the error; unlike the response listener's failure paths, it shows no message.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvitro.qeapp.utilidades.Utilidades;

class ParteIncidenciasAlumnoErrorListener
    implements Response.ErrorListener
{

    final ParteIncidenciasAlumnoFragment fragment;

    ParteIncidenciasAlumnoErrorListener(ParteIncidenciasAlumnoFragment parteincidenciasalumnofragment)
    {
        fragment = parteincidenciasalumnofragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        Utilidades.hideLayout(fragment.progressBar);
        Utilidades.logException(volleyerror);
    }
}
