/*
 * Handles the monthly work-record JSON reply. It parses a "MESES" array into a new MesesItem list
 * on the fragment, one Gson conversion per element. Month names are filled in and the months shown
 * only when every step succeeded. The progress layout is hidden in every outcome.
 */
package com.ralvitro.qeapp;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.model.MesesItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ControlLaboralResponseListener implements Response.Listener<String> {
    final ControlLaboralFragment fragment;

    ControlLaboralResponseListener(ControlLaboralFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onResponse(String s) {
        // Set by a server error reply, a JSON failure or a failed item conversion; any of these
        // skips the display step.
        Boolean error=false;
        try {
            JSONObject json = new JSONObject(s);

            if (!Utilidades.isErrorResponse(json)) {
                JSONArray registros = json.getJSONArray("MESES");
                // The list is replaced before parsing, so an empty "MESES" array still yields an
                // empty, shown list.
                fragment.meses = new ArrayList<MesesItem>();
                if (registros.length() > 0) {
                    Gson mGson = new GsonBuilder().create();
                    for (int i = 0; i < registros.length(); i++) {
                        JSONObject reg = registros.getJSONObject(i);
                        try {
                            MesesItem item = mGson.fromJson(reg.toString(), MesesItem.class);
                            fragment.meses.add(item);
                        } catch (Exception ex){
                            // Stops at the first element that fails to convert; elements added
                            // before it stay in the list but are not shown.
                            Log.e("[DOSA ERROR]",ex.getMessage());
                            error=true;
                            break;
                        }
                    }
                }
            } else {
                error = true;
            }
        } catch (JSONException e) {
            Log.d("[DOSA]","[DOSA] getRegistroLaboral -> Excepción: " + e.getMessage());
            error = true;
        }
        finally {

            // Runs inside finally, so the progress layout is hidden even after a failure.
            if (!error) {

                MesesItem.rellenaNombres(fragment.context, fragment.meses);
                fragment.mostrarMeses();
            }
            Utilidades.hideLayout(fragment.progressLayout);

        }

    }
}
