/*
 * Requests the user's calendar list from the web service and turns the JSON reply into
 * CalendarioApps objects for ServletManager's listeners. getParams supplies the POST fields from
 * TraspasoDatos and the filter. After Volley delivers the reply, onResponse parses it, shows a
 * message on any failure, and then calls either successListener or errorListener. onError handles
 * failed requests the same way.
 */
package com.ralvitro.qeapp.utilidades;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CalendariosActions implements WebServiceManager.WebServiceActions {
    final ServletManager servletManager;
    final TraspasoDatos datos;
    final FiltroCalendario filtro;

    CalendariosActions(ServletManager servletManager, TraspasoDatos datos, FiltroCalendario filtro) {
        this.servletManager = servletManager;
        this.datos = datos;
        this.filtro = filtro;
    }

    @Override
    public void onResponse(String response) {
        // Every failure path sets hasError, and that flag alone decides in the finally block which
        // listener is called.
        boolean hasError = false;

        List<CalendarioApps> lista = null;
        Gson gson;

        try {
            JSONObject json = new JSONObject(response);
            if (Utilidades.isErrorResponse(json)) {
                CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_respuesta_servidor), CustomInfoManager.Duracion.LARGA);

                hasError = true;
            } else {
                // Date fields in each calendar object must match this pattern, or Gson fails on
                // that element.
                gson = new GsonBuilder()
                        .setDateFormat("dd/MM/yyyy HH:mm:ss")
                        .create();

                try {
                    // getJSONArray throws when 'calendarios' is missing or is not an array. An
                    // empty array leaves lista null, so the success listener receives null rather
                    // than an empty list.
                    JSONArray jsonArray = json.getJSONArray("calendarios");
                    if (jsonArray.length() > 0) {
                        lista = new ArrayList<CalendarioApps>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            try {
                                CalendarioApps cal = gson.fromJson(obj.toString(), CalendarioApps.class);

                                lista.add(cal);

                            } catch (Exception e) {
                                CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_lectura_datos_servidor), CustomInfoManager.Duracion.LARGA);
                                Log.e("[DOSA ERROR]", e.getMessage());
                                hasError = true;

                                // The first element that fails to map ends the loop, and the error
                                // path is taken instead of returning a partial list.
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_lectura_datos_servidor), CustomInfoManager.Duracion.LARGA);
                    Log.e("[DOSA ERROR]", e.getMessage());
                    hasError = true;
                }
            }

        } catch (Exception e1) {
            CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_recuperar_respuesta_servidor), CustomInfoManager.Duracion.LARGA);
            Utilidades.logException(e1);
            hasError = true;

        } finally {
            // Si no hay error se notifica el resultado; si no, el error
            if (!hasError) {
                // Either listener may be null and is then skipped. The error listener gets null,
                // not the caught exception, which is only logged.
                if (servletManager.successListener != null) {
                    servletManager.successListener.onSuccess(lista);
                }
            } else {
                if (servletManager.errorListener != null) {
                    servletManager.errorListener.onError(null);
                }
            }
        }
    }

    @Override
    public Map<String, String> getParams() {
        String fi = "";
        String ff = "";

        Map<String, String> map = new HashMap<String, String>();
        map.put("METODO", "GETCALENDARIOPROF");
        // VERSION_METODO goes as the text "1". String.valueOf turns each value read from datos
        // into text because form fields are strings.
        map.put("VERSION_METODO", String.valueOf(1));
        map.put("IDESQUEMA", String.valueOf(datos.getIDESQUEMA()));
        map.put("OS", "android");
        map.put("CID", String.valueOf(datos.getCID()));
        map.put("YEAR", String.valueOf(datos.getYEAR()));
        map.put("TID", String.valueOf(datos.getIDUSUARIO()));
        // FILTRO carries the filtro object as text from Utilidades.toJson.
        map.put("FILTRO", Utilidades.toJson(filtro));
        map.put("FECHAINI", fi);
        map.put("FECHAFIN", ff);

        return map;
    }

    @Override
    public void onError(Exception e) {
        // Runs when Volley reports a failed request. It shows a connection message and notifies
        // only the error listener, again with null.
        CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_conexion), CustomInfoManager.Duracion.LARGA);
        Utilidades.logException(e);
        if (servletManager.errorListener != null) {
            servletManager.errorListener.onError(null);
        }
    }
}
