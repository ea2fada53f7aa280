/*
 * Turns the JSON reply into a new list of ControlLaboralItem objects on fragment.jornadas, mapping
 * each entry of JORNADAS with Gson, and then shows them or not. The list is replaced, not cleared,
 * before mapping. A failure part-way therefore leaves the items mapped so far in the new list
 * while mostrarJornadas is skipped.
 */
package com.ralvitro.qeapp;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.model.ControlLaboralItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JornadasResponseListener implements Response.Listener<String> {

    final ControlLaboralFragment fragment;

    JornadasResponseListener(ControlLaboralFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        // True only when an entry fails to map or isErrorResponse is true. A JSONException
        // leaves it false.
        Boolean exception = false;

        try {
            JSONObject obj = new JSONObject(response);

            JSONArray jArrDatosRegistroLaboral;

            if (!Utilidades.isErrorResponse(obj)) {

                jArrDatosRegistroLaboral = obj.getJSONArray("JORNADAS");

                // Assigned only for a reply that is not an error. After an error reply, or a
                // JSONException before this point, the previous list stays on the fragment.
                fragment.jornadas = new ArrayList<>();

                if (jArrDatosRegistroLaboral.length() > 0) {

                    // Date fields in each entry are read with the day/month/year pattern
                    // dd/MM/yyyy.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("dd/MM/yyyy")
                            .create();

                    JSONObject jMensaje;

                    for (int i = 0; i < jArrDatosRegistroLaboral.length(); i++) {
                        jMensaje = jArrDatosRegistroLaboral.getJSONObject(i);

                        try {

                            ControlLaboralItem _item =
                                    gson.fromJson(jMensaje.toString(), ControlLaboralItem.class);
                            fragment.jornadas.add(_item);

                        } catch (Exception e) {
                            Log.e("[APP ERROR]", e.getMessage());
                            exception = true;
                            // Stops at the first entry Gson cannot map, so later entries are never
                            // read.
                            break;
                        }
                    }
                }
            } else {
                exception = true;
            }

        } catch (JSONException e) {
            Log.d("[APP]", "[APP] getRegistroLaboral -> Excepción: " + e.getMessage());
        } finally {
            // mostrarJornadas runs whenever exception is false, including after a JSONException.
            // The progress layout is hidden on every path.
            if(!exception)
                fragment.mostrarJornadas();
            Utilidades.hideLayout(fragment.progressLayout);
        }
    }
}
