package com.ralvitro.qeapp;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.model.UserAccessPkg;
import com.ralvitro.qeapp.utilidades.QePermisosManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SessionValidationListener — Recibe la respuesta del servidor para validar la sesión actual.
 *
 * Si el acceso fue exitoso: guarda fecha de última validación y permisos.
 * Si el acceso fue denegado (acceso=0): borra todos los datos de sesión.
 * Si no se puede leer la respuesta como JSON: abre igualmente la pantalla principal.
 * Siempre llama a openMainScreen() al terminar.
 */
class SessionValidationListener implements Response.Listener<String> {

    final SplashActivity splashActivity;
    final String fechaValidacion;

    SessionValidationListener(SplashActivity activity, String fechaValidacion) {
        this.splashActivity = activity;
        this.fechaValidacion = fechaValidacion;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            UserAccessPkg userAccessPkg = null;

            if(!Utilidades.isErrorResponse(jObject)) {
                Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

                try {
                    userAccessPkg = gson.fromJson(jObject.toString(), UserAccessPkg.class);
                } catch (Exception ex) {
                    Log.e("[DOSA ERROR]",ex.getMessage());
                }
            }

            if(userAccessPkg != null && userAccessPkg.getAcceso() == 0) {
                Log.d("[DOSA]", "[DOSA] validarSesion -> Acceso denegado.");

                Utilidades.clearSessionData(splashActivity.activity, splashActivity.preferences);

                /* Limpiamos las variables de sesión. */
                splashActivity.usuario = "";
                splashActivity.password = "";
                splashActivity.nombreUsuario = "";
                splashActivity.idUsuario = 0L;
                splashActivity.year = 0;
                splashActivity.cid = 0;
                splashActivity.idEsquema = 0;
            } else {
                Log.d("[DOSA]", "[DOSA] validarSesion -> Acceso válido.");

                splashActivity.editor = splashActivity.preferences.edit();
                splashActivity.editor.putString("FECHAULTIMAVALIDACION", fechaValidacion);
                splashActivity.editor.apply();

                if(userAccessPkg != null && userAccessPkg.getPoliticaPrivacidad() != null && userAccessPkg.getPoliticaPrivacidad().getAceptada() == 0)
                    Utilidades.savePrivacyPolicy(splashActivity.activityContext, userAccessPkg.getPoliticaPrivacidad());

                if(userAccessPkg != null)
                    QePermisosManager.savePermissions(splashActivity.activityContext, userAccessPkg.getPermisosConsulta(), userAccessPkg.getPermisosModifica());
            }

            splashActivity.openMainScreen();

        } catch (JSONException ex) {
            Log.d("[DOSA]", "[DOSA] validarSesion -> Excepción: " + ex.getMessage());

            /* Si hay excepción, abrimos igualmente la pantalla principal. */
            splashActivity.openMainScreen();
        }
    }

}
