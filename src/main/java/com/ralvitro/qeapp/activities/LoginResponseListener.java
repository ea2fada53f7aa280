package com.ralvitro.qeapp.activities;

import android.content.res.TypedArray;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.adapter.CentrosAdapter;
import com.ralvitro.qeapp.model.CentroItem;
import com.ralvitro.qeapp.model.PoliticaPrivacidad;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Respuesta del login: con un centro sigue con él; con varios muestra la lista para elegir uno.
 * Un usuario o contraseña erróneos se muestran en un snackbar.
 */
class LoginResponseListener implements Response.Listener<String> {

    final LoginActivity activity;
    final String usuario;
    final String password;

    LoginResponseListener(LoginActivity activity, String usuario, String password) {
        this.activity = activity;
        this.usuario = usuario;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!Utilidades.isErrorResponse(jsonObject)) {
                activity.jObj = jsonObject;
                activity.nombre = jsonObject.optString("NOMBRE", "");
                activity.IMAGEN = jsonObject.optString("IMAGEN", "");
                JSONArray jsonCentros = jsonObject.optJSONArray("centros");
                activity.centros = new ArrayList<>();
                Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
                for (int i = 0; jsonCentros != null && i < jsonCentros.length(); i++) {
                    JSONObject c = jsonCentros.getJSONObject(i);
                    CentroItem centro = new CentroItem();
                    centro.setID(c.optInt("ID"));
                    centro.setCID(c.getInt("CID"));
                    centro.setCOLEGIO(c.optString("COLEGIO"));
                    TypedArray colores = activity.getResources().obtainTypedArray(R.array.arrColores);
                    centro.setCOLOR(colores.getResourceId(c.optInt("COLOR"), R.color.blancoroto));
                    colores.recycle();
                    centro.setPermisosConsulta(c.optString("permisosConsulta", jsonObject.optString("CONSULTA")));
                    centro.setPermisosModifica(c.optString("permisosModifica", jsonObject.optString("MODIFICA")));
                    if (c.has("politicaPrivacidad")) {
                        centro.setPoliticaPrivacidad(gson.fromJson(c.getJSONObject("politicaPrivacidad").toString(), PoliticaPrivacidad.class));
                    }
                    activity.centros.add(centro);
                }
                if (activity.centros.size() > 1) {
                    activity.ocultarPbr();
                    activity._adaptador = new CentrosAdapter(activity, activity.centros);
                    activity.listaCentros.setAdapter(activity._adaptador);
                    activity.listaCentros.setVisibility(View.VISIBLE);
                    activity.txtlistacentros.setVisibility(View.VISIBLE);
                } else if (activity.centros.size() == 1) {
                    CentroItemClickListener.seleccionarCentro(activity, activity.centros.get(0));
                } else {
                    activity.compruebaClaveActiva();
                }
            } else {
                activity.ocultarPbr();
                Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.errornombreusuariopass));
            }
        } catch (JSONException e) {
            Utilidades.logException(e);
            activity.ocultarPbr();
            Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
        }
    }
}
