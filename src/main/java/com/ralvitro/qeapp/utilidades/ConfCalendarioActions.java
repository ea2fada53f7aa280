/*
 * Fetches the user's calendar filter configuration from the web service and maps it to a
 * FiltroCalendario. getParams builds the POST fields from TraspasoDatos. onResponse parses the
 * JSON reply, then notifies ServletManager's success listener with the filter or its error
 * listener with null. onError covers failed requests.
 */
package com.ralvitro.qeapp.utilidades;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ConfCalendarioActions implements WebServiceManager.WebServiceActions {
    final ServletManager servletManager;
    final TraspasoDatos datos;

    ConfCalendarioActions(ServletManager servletManager, TraspasoDatos datos) {
        this.servletManager = servletManager;
        this.datos = datos;
    }

    @Override
    public void onResponse(String response) {
        boolean hasError = false;
        FiltroCalendario filtro = null;
        Gson gson;

        try {
            JSONObject json = new JSONObject(response);
            if (Utilidades.isErrorResponse(json)) {
                CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_respuesta_servidor), CustomInfoManager.Duracion.LARGA);

                hasError = true;
            } else {
                gson = new GsonBuilder()
                        .create();

                try {

                    // json.get throws if the 'ConfCalendario' key is absent. Its value is turned
                    // back into text with toString and read by a plain Gson that sets no date
                    // format. Any failure here is reported as a data-reading error.
                    filtro = gson.fromJson(json.get("ConfCalendario").toString(), FiltroCalendario.class);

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
                // If the server sent a JSON null for the key, Gson yields null without error, so
                // the success listener can receive null.
                if (servletManager.successListener != null) {
                    servletManager.successListener.onSuccess(filtro);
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
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the calendar list request, this one sends no VERSION_METODO, YEAR or FILTRO
        // fields.
        map.put("METODO", "GETCONFCALENDARIOUSUARIO");
        map.put("IDESQUEMA", String.valueOf(datos.getIDESQUEMA()));
        map.put("OS", "android");
        map.put("CID", String.valueOf(datos.getCID()));
        map.put("TID", String.valueOf(datos.getIDUSUARIO()));

        return map;
    }

    @Override
    public void onError(Exception e) {
        // Transport failures show a connection message, log the exception and notify only the
        // error listener, again with null.
        CustomInfoManager.show(servletManager.context, servletManager.context.getString(R.string.error_conexion), CustomInfoManager.Duracion.LARGA);
        Utilidades.logException(e);
        if (servletManager.errorListener != null) {
            servletManager.errorListener.onError(null);
        }
    }
}
