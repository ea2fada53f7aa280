/*
 * Requests the student's subject list from the server and broadcasts it as AsignaturaItem objects.
 * The list starts with an all-subjects entry, and each subject gets a colour by cycling through a
 * colour resource array. onHandleIntent does the whole job: it builds the request from shared
 * TraspasoDatos values plus the IDADMIN extra, sends it, and converts the reply. In its finally
 * block it recycles the colour array and broadcasts FIN with the list. Because FIN is sent from
 * finally, it follows every run, even one that already broadcast ERROR, and it then carries
 * whatever was built, which is empty when nothing was read.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio que obtiene las asignaturas.
 */
public class AsignaturasServicio extends IntentService {
    /**
     * Read from the AppController singleton when the service object is constructed.
     */
    private TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();

    public AsignaturasServicio() {
        super("AsignaturasServicio");
    }

    /**
     * Obtiene las asignaturas
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        Bundle extras = workIntent.getExtras();

        JSONArray asignaturas;
        Map<String, String> parametros = new HashMap<>();
        // A TypedArray must be recycled after use, which the finally block does on every path.
        TypedArray arrColores = getResources().obtainTypedArray(R.array.arrColores);
        int tamArrColores = arrColores.length();
        // Index into arrColores for the next subject.
        int colorEl = 0;

        JSONParser parser = new JSONParser();
        ArrayList<AsignaturaItem> listaAsignaturas = new ArrayList<>();

        Integer CID = datos.getCID();
        Integer YEAR = datos.getYEAR();
        Integer IDESQUEMA = datos.getIDESQUEMA();

        String urlServlets = datos.getURLSERVLETS();

        // Bundle.getLong gives 0 when the extra is absent, so a missing IDADMIN is sent as "0".
        Long IDADMIN = extras.getLong("IDADMIN");

        parametros.put("CID", String.valueOf(CID));
        parametros.put("YEAR", String.valueOf(YEAR));
        parametros.put("IDESQUEMA", String.valueOf(IDESQUEMA));
        parametros.put("METODO", "GETASIGNATURASALUMNO");
        parametros.put("IDADMIN", String.valueOf(IDADMIN));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);
        try {
            broadcastProgress();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "AsignaturasServlet", "POST", objetoJson);

            // Subjects are only read when a response exists and isErrorResponse returns false.
            if (jsonResponse != null && !Utilidades.isErrorResponse(jsonResponse)) {
                asignaturas = jsonResponse.getJSONArray("asignaturas");
                if (asignaturas.length() > 0) {
                    // Añade la entrada con la opción Todas
                    AsignaturaItem todasAsignaturas = new AsignaturaItem();
                    todasAsignaturas.setNOMBREASIGNATURA(getResources().getString(R.string.todasasig));
                    todasAsignaturas.setASIGQE("AAA000");
                    todasAsignaturas.setCOLOR(R.color.list_item_title_black);

                    listaAsignaturas.add(todasAsignaturas);

                    for (int x = 0; x < asignaturas.length(); x++) {
                        JSONObject asignatura = asignaturas.getJSONObject(x);

                        // The index wraps to 1, not 0, so slot 0 is used only by the first
                        // subject. For example, with 3 colours the subjects get slots 0, 1, 2, 1,
                        // 2, 1 and so on.
                        if (colorEl == tamArrColores) {
                            colorEl = 1;
                        }

                        AsignaturaItem asignaturaAux = new AsignaturaItem();
                        asignaturaAux.setASIGQE(asignatura.getString("ASIGQE"));
                        asignaturaAux.setNOMBREASIGNATURA(asignatura.getString("NOMBREASIGNATURA"));
                        // getResourceId returns the default 1 when the slot holds no resource.
                        asignaturaAux.setCOLOR(arrColores.getResourceId(colorEl, 1));
                        listaAsignaturas.add(asignaturaAux);

                        colorEl++;
                    }
                } else {
                    broadcastError();
                }
            } else {
                broadcastError();
            }
        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
            broadcastError();
        } finally {
            arrColores.recycle();
            broadcastFin(listaAsignaturas);
        }
    }

    /**
     * Notifica de que ha ocurrido un error al obtener las asignaturas
     */
    private void broadcastError() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.AsignaturasServicio.ERROR");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Notifica de que las asignaturas han sido obtenidas
     */
    private void broadcastFin(ArrayList<AsignaturaItem> listaAsignaturas) {
        Intent broadcastIntent = new Intent();
        // The list travels as a parcelable extra under ASIGNATURAS.
        broadcastIntent.putParcelableArrayListExtra("ASIGNATURAS", listaAsignaturas);
        broadcastIntent.setAction("com.ralvitro.qeapp.AsignaturasServicio.FIN");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Informa de que el servicio está en funcionamiento
     */
    private void broadcastProgress() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.AsignaturasServicio.PROGRESO");
        sendBroadcast(broadcastIntent);
    }
}
