package com.ralvitro.qeapp;

import android.util.Log;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.ErrorManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a workday registration. The requested action is kept as the result
 * unless the reply supplies ACCION; on any error the screen and saved preferences are left
 * unchanged.
 */
class RegistrarJornadaListener implements Response.Listener<String> {
    final HomeFragment homeFragment;
    final Integer accion;

    RegistrarJornadaListener(HomeFragment homeFragment, Integer accion) {
        this.homeFragment = homeFragment;
        this.accion = accion;
    }

    @Override
    public void onResponse(String response) {
        Boolean error = false;
        Integer tipo = accion;

        try {
            final JSONObject json = new JSONObject(response);
            if ( !Utilidades.isErrorResponse(json)) {
                tipo = json.getInt("ACCION"); // Leemos el tipo de la acción de retorno.
            } else {
                error = true;
                ErrorManager.showError(homeFragment.context, 2, 1, R.string.error_fichar);
            }
        } catch (JSONException e) {
            // Unparseable replies count as errors too, so the finally block changes nothing.
            Log.d("[DOSA]", "[DOSA] registrarJornada -> Excepción: " + e.getMessage());
            error = true;
            ErrorManager.showError(homeFragment.context, 3, 1, R.string.error_fichar);
        } finally {
            // Realizamos los cambios en la pantalla sólo si no ha habido error:
            if ( !error) {
                if (tipo.equals(4)) {
                    // La jornada se ha cerrado correctamente. Borramos los datos de última acción y hora de entrada guardados en las Prefs.
                    Long id = homeFragment.preferences.getLong("CONTROL_LABORAL_FECHA_ENTRADA", 0L);
                    homeFragment.preferences.edit().remove("CONTROL_LABORAL_ULTIMA_ACCION").apply();
                    homeFragment.preferences.edit().remove("CONTROL_LABORAL_FECHA_ENTRADA").apply();
                    homeFragment.openRegistrarJornada(0L);
                }
                homeFragment.updateJornadaEstado(tipo); // Refrescamos pantalla.
                // This runs after the removals above, so after action 4 the stored last action is
                // 4 again.
                homeFragment.preferences.edit().putInt("CONTROL_LABORAL_ULTIMA_ACCION", tipo).apply(); // Guardamos la última acción.
            }
        }
    }
}
