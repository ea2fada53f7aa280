/*
 * Sends the UPTINTRUMENTOESCFAMILIA update for one unit and instrument on a background thread.
 * doInBackground posts the constructor values as JSON through JSONParser to baseUrl plus
 * CalificacionesServlet and reads EXITO from the reply. hasError and errorCode report failures to
 * the caller, and the method returns null.
 */
package com.ralvitro.qeapp.tareas;

import android.os.AsyncTask;

import com.ralvitro.qeapp.utilidades.JSONParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEscFamilia extends AsyncTask<String, String, String> {
    private Integer idInst, tipoLey, escFamilia, idEsquema;
    private String unidad, baseUrl;

    /**
     * These fields have no initializer, so they start as false and 0. errorCode becomes 1 for a
     * null response or a JSON failure and 3 for an IOException.
     */
    public boolean hasError;
    public int errorCode;
    private int exito;

    private final JSONParser parser = new JSONParser();

    public UpdateEscFamilia(Integer idInst, Integer tipoLey, Integer escFamilia, Integer idEsquema, String unidad, String baseUrl) {
        this.idInst = idInst;
        this.tipoLey = tipoLey;
        this.escFamilia = escFamilia;
        this.idEsquema = idEsquema;
        this.unidad = unidad;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... params) {

        Map<String, String> postDataParams = new HashMap<>();
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        postDataParams.put("IDINST", String.valueOf(idInst));
        // unidad is put in as given, while the Integer values go through String.valueOf, which
        // turns a null into "null".
        postDataParams.put("UNIDAD", unidad);
        postDataParams.put("ESCFAMILIA", String.valueOf(escFamilia));
        postDataParams.put("TIPOLEY", String.valueOf(tipoLey));
        postDataParams.put("METODO", "UPTINTRUMENTOESCFAMILIA");

        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            JSONObject json = parser.sendJsonRequest(baseUrl+"CalificacionesServlet", "POST", jsonVal);
            if (json != null) {
                // A reply without an integer EXITO throws JSONException, which is reported as
                // errorCode 1.
                exito = json.getInt("EXITO");
            } else {
                hasError = true;
                errorCode = 1; // Error en el servidor
            }
        } catch (JSONException e) {
            hasError = true;
            errorCode = 1; // Excepción al parsear
        } catch (IOException e) {
            hasError = true;
            errorCode = 3; // Error de red
        }

        return null;
    }
}
