package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.model.PoliticaPrivacidad;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class PoliticaPrivacidadResponseListener implements Response.Listener<String> {

    final PoliticaPrivacidadActivity activity;

    PoliticaPrivacidadResponseListener(PoliticaPrivacidadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        // Stays null when isErrorResponse is true or Gson fails. The method then returns with
        // nothing changed.
        PoliticaPrivacidad politicaWs = null;

        try {

            JSONObject obj = new JSONObject(response);

            if (!Utilidades.isErrorResponse(obj)) {

                Gson gson = new GsonBuilder()
                        .setDateFormat("dd/MM/yyyy")
                        .create();

                try {
                    // The whole response object is mapped, with dates in the
                    // day/month/four-digit-year pattern.
                    politicaWs = gson.fromJson(obj.toString(), PoliticaPrivacidad.class);
                } catch (Exception e) {
                    Log.e("[APP ERROR]", e.getMessage());
                }

            }

        } catch (JSONException e) {
            Log.d("[APP]", "[APP] getPoliticaPrivacidad -> Excepción: " + e.getMessage());
            // On malformed JSON, returns with the progress layout left as it was.
            return;
        }

        if (politicaWs == null)
            return;

        // Comprobamos si no tenemos la versión, si la nueva es superior o si falta el contenido, y actualizamos datos
        if (this.activity.politica == null ||
                (this.activity.politica != null && this.activity.politica.getVersion() < politicaWs.getVersion()
                        || this.activity.politica.getContenido() == null
                        || this.activity.politica.getContenido().isEmpty())) {

            // Stored on the activity and saved, then shown, and the progress layout hidden. A reply
            // that brings nothing newer leaves the screen as it is.
            this.activity.politica = politicaWs;

            Utilidades.savePrivacyPolicy(this.activity.context, this.activity.politica);

            this.activity.showPolicy();
            Utilidades.hideLayout(this.activity.progressLayout);
        }

    }
}
