/*
 * Handles a Volley string response about the state of the work day. It parses the text as JSON,
 * lets Utilidades.isErrorResponse decide whether it is an error, and otherwise reads the integer
 * ACCION. Only a non-error response that yields an ACCION updates the HomeFragment display and is
 * stored in preferences under CONTROL_LABORAL_ULTIMA_ACCION.
 */
package com.ralvitro.qeapp;

import android.util.Log;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class EstadoJornadaListener implements Response.Listener<String> {
    final HomeFragment homeFragment;

    EstadoJornadaListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void onResponse(String response) {

        JSONObject respuestaServlet;
        Integer accion = null;

        boolean hasError = false;

        try {

            respuestaServlet = new JSONObject(response);

            // ACCION is read only when isErrorResponse returns false.
            hasError = Utilidades.isErrorResponse(respuestaServlet);

            if (!hasError) {
                accion = respuestaServlet.getInt("ACCION");
            }

        } catch (JSONException ex) {
            // Text that is not JSON, or a missing or non-integer ACCION, ends up here and leaves
            // accion null. The finally block then changes nothing.
            Log.d("[APP]", "[APP] getEstadoJornada -> Excepción: " + ex.getMessage());
        } finally {

            if(!hasError && accion != null) {
                this.homeFragment.updateJornadaEstado(accion);

                // apply() writes the last action in the background, so it can still be read after
                // the fragment is rebuilt.
                this.homeFragment.preferences.edit().putInt("CONTROL_LABORAL_ULTIMA_ACCION", accion).apply();
            }
        }
    }
}
