/*
 * Runs in the background to fetch one user's details from the server and save them in the local
 * database, reporting the outcome through broadcasts. onHandleIntent reads the METODO extra and
 * loads the user id, CID, scheme id and servlet base URL from the app-wide TraspasoDatos object.
 * Any of these that is null is filled from the "MisPreferenciasQe" preferences instead. It then
 * dispatches on the method, and obtenerDatosTrabajador uses the fields it set, so those must be
 * assigned first.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DatosUsuarioServicio extends IntentService {

    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();
    private Long idUsuario;
    private Integer idEsquema, cid;
    private String method, servletUrl;

    Bundle extras;
    private SharedPreferences preferences;

    private SqlLiteServicioController dbController;

    public DatosUsuarioServicio() {
        super("DatosUsuarioServicio");
    }

    /**
     * Copies the five request values into a raw map so they can build a JSONObject, then POSTs it
     * to the servlet base URL plus "TrabajadoresServlet". Each call ends with exactly one FIN or
     * ERROR broadcast.
     */
    private void obtenerDatosTrabajador() {

        Map<String, String> params = new HashMap<>();

        params.put("IDPADRE", idUsuario.toString());
        params.put("IDESQUEMA", idEsquema.toString());
        params.put("CID", cid.toString());
        params.put("METODO", method);
        params.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject jsonObject = null;

        Map jsonMap = new HashMap(params);

        jsonObject = new JSONObject(jsonMap);


        try {

            // A network or parsing failure lands in the outer catch, where it is logged and
            // reported as ERROR, the same as a null reply.
            JSONObject json = new JSONParser().sendJsonRequest(servletUrl + "TrabajadoresServlet", "POST", jsonObject);

            if (json != null) {
                try {

                    // All four getters run before updateUsuario is called, so a missing key throws
                    // first and the local row is left untouched.
                    dbController.updateUsuario(json.getLong("ID"), json.getString("NOMBRE"), json.getString("DESCRIPCION"), json.getString("ABREVIATURA"));
                    sendFinishBroadcast();
                } catch (JSONException ex) {
                    Utilidades.logException(ex);
                    sendErrorBroadcast();

                }
            } else {

                sendErrorBroadcast();
            }
        } catch (Exception ex) {

            Utilidades.logException(ex);
            sendErrorBroadcast();

        }

    }


    /**
     * These three broadcasts carry no extras, so receivers can tell them apart only by their
     * action strings ending in ERROR, FIN or PROGRESO.
     */
    private void sendErrorBroadcast() {

        final Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.DatosUsuarioServicio.ERROR");
        sendBroadcast(intent);
    }

    private void sendFinishBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.DatosUsuarioServicio.FIN");
        sendBroadcast(intent);
    }

    private void sendProgressBroadcast() {
        final Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.DatosUsuarioServicio.PROGRESO");
        sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        extras = intent.getExtras();

        preferences = getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);

        dbController = traspasoDatos.getDbController(this);

        idUsuario = traspasoDatos.getIDUSUARIO();
        cid = traspasoDatos.getCID();
        idEsquema = traspasoDatos.getIDESQUEMA();
        servletUrl = traspasoDatos.getURLSERVLETS();


        // Only "GETNOMBREFOTOPROFESOR" is handled below, so any other value sends just the
        // PROGRESO broadcast and never FIN or ERROR.
        method = extras.getString("METODO");

        //En caso de que desde el ultimo acceso se haya salido de la aplicacion y por tanto objeto datostraspaso este vacio
        //se rellena con los datos que si se han almacenado en preferencias.
        if (idUsuario == null) {
            // Preference defaults are non-null, so a value that was never saved is sent as 0, or
            // as an empty base URL, rather than skipping the request.
            idUsuario = preferences.getLong("ID", 0L);
        }
        if (cid == null) {
            cid = preferences.getInt("CID", 0);
        }
        if (idEsquema == null) {

            idEsquema = preferences.getInt("IDESQUEMA", 0);
        }

        if (servletUrl == null) {
            servletUrl = preferences.getString("URLSERVLETS", "");
        }


        // Progress is announced before dispatching, even when the method turns out to do nothing.
        sendProgressBroadcast();

        switch (method) {

            case "GETNOMBREFOTOPROFESOR":

                if (idUsuario != null && cid != null && idEsquema != null && servletUrl != null) {
                    obtenerDatosTrabajador();

                }
                break;

        }


    }


}
