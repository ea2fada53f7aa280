/*
 * Handles the registration reply. On a JSON body without the error flag, it stores the returned
 * ACCION in activity.mode and calls validarYFirmar when that value is 4.
 */
package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrarJornadaResponseListener implements Response.Listener<String> {

    final RegistrarJornadaLaboralActivity activity;
    final Integer accion;

    RegistrarJornadaResponseListener(final RegistrarJornadaLaboralActivity activity, final Integer accion){
        this.activity= activity;
        this.accion= accion;
    }

    @Override
    public void onResponse(String response) {
        Boolean jorNok= false;
        // The initial value of modo is never stored. mode changes only after ACCION is read, so a
        // flagged, malformed or ACCION-less reply keeps the previous mode.
        Integer modo= accion;
        try {
            JSONObject jObject = new JSONObject(response);
            if(!Utilidades.isErrorResponse(jObject)) {
                modo = jObject.getInt("ACCION");
            }
            else jorNok= true;
        } catch(JSONException je) {
            Log.d("[DOSA]", "[DOSA] registrarJornada -> Excepción: " + je.getMessage());
            jorNok= true;
        }
        finally {
            if (!jorNok) {
                activity.mode = modo;
                if(modo.equals(4))
                     activity.validarYFirmar();
            }
        }
    }
}
