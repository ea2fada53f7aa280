/*
 * Handles the server's reply to the activation request. It parses the reply as JSON and, unless
 * Utilidades.isErrorResponse flags it, replaces the stored activations with one row per element of
 * the "claves" array. Each element is copied into a map whose keys are the upper-case names passed
 * to bd.insertActivaciones. A flagged reply and any exception each end in a long on-screen message
 * with its own text.
 */
package com.ralvitro.qeapp.activities;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.CustomInfoManager;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivationSuccessListener implements Response.Listener<String> {

    final LoginActivity loginActivity;

    ActivationSuccessListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(String response) {

        HashMap<String, String> map = new HashMap<>();
        ArrayList<HashMap<String, String>> mappedClaves = new ArrayList<>();

        JSONParser jsonParser = new JSONParser();

        try {

            JSONObject jsonObject = new JSONObject(response);

            // The keys are read in the branch where isErrorResponse returns false.
            if (!(Utilidades.isErrorResponse(jsonObject))) {

                JSONArray jsonClaves = jsonObject.getJSONArray("claves");

                // An empty array leaves the stored activations as they are; only a non-empty array
                // clears them before the insert.
                if (jsonClaves.length() > 0) {

                    loginActivity.bd.delActivaciones();

                    for (int i = 0; i < jsonClaves.length(); i++) {

                        JSONObject c = jsonClaves.getJSONObject(i);

                        // Each element needs a fresh map because the list keeps references;
                        // reusing one map would leave every entry holding the last element's
                        // values.
                        map = new HashMap<>();

                        map.put("CLAVE", c.getString("clave"));
                        map.put("RUTA", c.getString("ruta"));
                        map.put("ACTIVA", c.getString("activaProf"));

                        map.put("CID", c.getString("cid"));
                        map.put("YEAR", c.getString("year"));
                        map.put("VERSION", c.getString("vaProf"));
                        map.put("MANTENIMIENTO", c.getString("mantenimientoProf"));
                        map.put("TEXTO", c.getString("textoBienMan"));
                        // A JSON null in "asistencia" is stored as "0".
                        map.put("ASISTENCIA", c.isNull("asistencia") ? String.valueOf(0) : c.getString("asistencia"));

                        // These two keys are optional; when they are absent, the row's map simply
                        // lacks them.
                        if (c.has("rutaFicherosQe")) {
                            map.put("rutaFicherosQe", c.getString("rutaFicherosQe"));
                        }

                        if (c.has("maxSizeFicheros")) {
                            map.put("maxSizeFicheros", c.getString("maxSizeFicheros"));
                        }

                        mappedClaves.add(map);
                    }

                    loginActivity.bd.insertActivaciones(mappedClaves);
                }

            }
            else {

                String msgErrorCargando = "Error cargando activación";

                CustomInfoManager.show(
                        loginActivity.ctx, msgErrorCargando, CustomInfoManager.Duracion.LARGA);
            }
        }
        catch (Exception e) {

            // Reached on any exception, such as an unparsable body, a missing "claves" array or
            // required key, or a failure in the database calls.
            String msgErrorActivando = "Excepción cargando activación";

            CustomInfoManager.show(
                    loginActivity.ctx, msgErrorActivando, CustomInfoManager.Duracion.LARGA);
        }
    }
}
