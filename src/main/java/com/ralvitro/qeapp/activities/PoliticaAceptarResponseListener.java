package com.ralvitro.qeapp.activities;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class PoliticaAceptarResponseListener implements Response.Listener<String> {


    final PoliticaPrivacidadActivity activity;


    PoliticaAceptarResponseListener(PoliticaPrivacidadActivity activity) {

        this.activity = activity;
    }



    /**
     * Método OnResponse
     * Obtiene respuesta del servidor en json de la aceptación de la política de privacidad
     *
     * @param response respuesta del servidor en json
     */
    @Override
    public void onResponse (final String response){


        try {

            JSONObject jsonRespuesta = new JSONObject(response);

            // Respuesta del servidor
            int exito = jsonRespuesta.getInt("EXITO");

            // Only EXITO 1 marks the policy as accepted, saves it locally and closes the screen.
            // Any other value keeps the screen open and shows an error toast.
            if(exito == 1){

                // marcamos como aceptada la política de privacidad
                activity.politica.setAceptada(1);
                Utilidades.savePrivacyPolicy(activity.context, activity.politica);
                activity.finish();


            } else {

                Toast.makeText(activity.context, R.string.error_aceptar_politica_privacidad,
                        Toast.LENGTH_LONG).show();


            }


        } catch (JSONException e) {

            // A malformed reply or a missing EXITO is logged and shows an error toast. The screen
            // stays open.
            Log.d("[DOSA]", "[DOSA] aceptarPoliticaPrivacidad -> Excepción: " + e.getMessage());
            Toast.makeText(activity.context, R.string.error_aceptar_politica_privacidad,
                    Toast.LENGTH_LONG).show();

        }

    }

}
