/*
 * Fetches the activation keys from the server and replaces the locally stored activations with
 * them, reporting progress through broadcasts. onHandleIntent creates the parser and the database
 * controller before calling fetchActivationKeys, which relies on both. It then broadcasts PROGRESO
 * and runs the fetch on the service's worker thread. The fetch ends with either a FIN or an ERROR
 * broadcast.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servicio que realiza las activaciones de las aplicaciones QE.
 */
public class ActivacionServicio extends IntentService {

    /**
     * Assigned in onHandleIntent from the shared TraspasoDatos, so it is null until an intent is
     * handled.
     */
    private SqlLiteServicioController dbController;
    /**
     * Read from the AppController singleton when the service object is constructed, not when each
     * intent arrives.
     */
    private TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();
    /**
     * Created anew in onHandleIntent for each handled intent.
     */
    private JSONParser parser;

    public ActivacionServicio() {
        super("ActivacionServicio");
    }

    /**
     * Consigue las claves de activación y las guarda en la base de datos
     */
    private void fetchActivationKeys() {
        ArrayList<HashMap<String, String>> claves = new ArrayList<>();
        Map<String, String> parametros = new HashMap<>();

        // Built from an empty map, so the request body is an empty JSON object.
        JSONObject objetoJson = new JSONObject(parametros);
        try {
            JSONObject jsonResponse = parser.sendJsonRequest(Utilidades.rutaServidor("https://files.app-host.example/app/activacion.php"), "POST", objetoJson);
            // Keys are only processed when a response exists and isErrorResponse returns false.
            // A null response or any other result broadcasts ERROR.
            if (jsonResponse != null && !Utilidades.isErrorResponse(jsonResponse)) {
                // The stored activations are cleared before the key array is read. An empty array,
                // or a parse failure midway, leaves the table with no activations.
                dbController.delActivaciones();

                JSONArray jsonClaves = jsonResponse.getJSONArray("claves");
                if (jsonClaves.length() > 0) {
                    int len = jsonClaves.length();

                    for (int x = 0; x < len; x++) {
                        JSONObject activacion = jsonClaves.getJSONObject(x);

                        HashMap<String, String> activacionAuxHash = new HashMap<>();
                        // Each key becomes a row map whose keys differ from the JSON field names,
                        // for example activaProf is stored as ACTIVA and vaProf as VERSION.
                        // getString throws JSONException for a missing field, which ends in the
                        // catch block and an ERROR broadcast.
                        activacionAuxHash.put("CLAVE", activacion.getString("clave"));
                        activacionAuxHash.put("RUTA", activacion.getString("ruta"));
                        activacionAuxHash.put("ACTIVA", activacion.getString("activaProf"));
                        activacionAuxHash.put("CID", activacion.getString("cid"));
                        activacionAuxHash.put("YEAR", activacion.getString("year"));
                        activacionAuxHash.put("VERSION", activacion.getString("vaProf"));
                        activacionAuxHash.put("MANTENIMIENTO", activacion.getString("mantenimientoProf"));
                        activacionAuxHash.put("TEXTO", activacion.getString("textoBienMan"));
                        // A JSON null asistencia is stored as the text "0" instead of failing
                        // getString.
                        activacionAuxHash.put("ASISTENCIA", activacion.isNull("asistencia") == true ? String.valueOf(0) : activacion.getString("asistencia"));
                        // These two entries are optional, so a row map may lack them and the
                        // database code must accept their absence.
                        if (activacion.has("rutaFicherosQe")) {
                            activacionAuxHash.put("rutaFicherosQe", activacion.getString("rutaFicherosQe"));
                        }
                        if (activacion.has("maxSizeFicheros")) {
                            activacionAuxHash.put("maxSizeFicheros", activacion.getString("maxSizeFicheros"));
                        }
                        claves.add(activacionAuxHash);
                    }

                    // All rows are inserted in one call after the loop, so a failure while reading
                    // any key inserts none of them.
                    dbController.insertActivaciones(claves);

                    broadcastFin();
                } else {
                    broadcastError();
                }
            } else {
                broadcastError();
            }
        } catch (Exception e) {
            // Every exception, including database ones, is logged and reported as ERROR.
            Utilidades.logException(e);
            broadcastError();
        }
    }

    /**
     * Informa de que ha habido un error en las activaciones
     */
    private void broadcastError() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qefamilia.ActivacionServicio.ERROR");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Informa de que el servicio ha terminado
     */
    private void broadcastFin() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qefamilia.ActivacionServicio.FIN");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Informa de que el servicio está en marcha
     */
    private void broadcastProgress() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qefamilia.ActivacionServicio.PROGRESO");
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // The parser and dbController are set here, before fetchActivationKeys uses them.
        parser = new JSONParser();

        // Obtiene el dbController que se va a usar en las acciones que se necesiten
        dbController = datos.getDbController(this);

        // Informa de que el servicio está en marcha
        broadcastProgress();
        fetchActivationKeys();
    }
}
