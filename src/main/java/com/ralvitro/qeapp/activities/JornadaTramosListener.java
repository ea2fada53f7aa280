package com.ralvitro.qeapp.activities;

import android.util.Log;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.TramoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills activity.tramos from the reply's TRAMOS and lists them; on an error reply the list is shown
 * empty.
 */
class JornadaTramosListener implements Response.Listener<String> {
    final RegistrarJornadaLaboralActivity activity;

    JornadaTramosListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<TramoItem> tramos = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(response);
            if(!Utilidades.isErrorResponse(jObject)) {
                JSONArray array = jObject.getJSONArray("TRAMOS");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    TramoItem tramo = new TramoItem();
                    tramo.setStrInicio(obj.getString("strInicio"));
                    tramo.setStrFin(obj.getString("strFin"));
                    tramo.setMinutos(obj.getLong("minutos"));
                    tramo.setAsunto(obj.optString("asunto", ""));
                    tramo.setComentario(obj.isNull("comentario") ? null : obj.getString("comentario"));
                    tramo.setFirmar(obj.optBoolean("firmar", false));
                    tramo.setTipo(obj.optInt("tipo", 0));
                    tramos.add(tramo);
                }
            }
        } catch(JSONException je) {
            Log.d("[DOSA]", "[DOSA] getTramosJornada -> Excepción: " + je.getMessage());
        }
        finally {
            activity.tramos = tramos;
            Utilidades.hideLayout(activity.progressBar);
            activity.mostrarTramos();
        }
    }
}
