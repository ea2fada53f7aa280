/*
 * Runs the GENERAINFORMEENTREVISTAPROFESORES request for one interview on a background thread and
 * keeps the URL it returns. doInBackground posts CID, YEAR, IDACTA and IDESQUEMA as JSON to
 * carpetaInformes plus RegActasEntrevistasServlet through JSONParser. The outcome goes into the
 * public fields url, hasError and errorCode, which the caller reads afterwards because the method
 * returns null.
 */
package com.ralvitro.qeapp.tareas;

import android.os.AsyncTask;

import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.utilidades.JSONParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneraEntrevista extends AsyncTask<String, String, String> {
    private EntrevistaItem entrevista;
    private int cid, year, idEsquema;
    private String carpetaInformes;

    /**
     * url stays empty on any failure. errorCode 1 means a null response or a JSON failure, and 3
     * means an IOException.
     */
    public boolean hasError = false;
    public int errorCode = 0;
    public String url = "";
    
    private final JSONParser parser = new JSONParser();

    public GeneraEntrevista(EntrevistaItem entrevista, int cid, int year, int idEsquema, String carpetaInformes) {
        this.entrevista = entrevista;
        this.cid = cid;
        this.year = year;
        this.idEsquema = idEsquema;
        this.carpetaInformes = carpetaInformes;
    }

    @Override
    protected String doInBackground(String... strings) {
        
        Map<String, String> postDataParams = new HashMap<>();
        postDataParams.put("CID", String.valueOf(cid));
        postDataParams.put("YEAR", String.valueOf(year));
        postDataParams.put("IDACTA", String.valueOf(entrevista.getIDACTA()));
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        postDataParams.put("METODO", "GENERAINFORMEENTREVISTAPROFESORES");
                       
        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            JSONObject json = parser.sendJsonRequest(carpetaInformes+"RegActasEntrevistasServlet", "POST", jsonVal);
            if (json != null) {
                // A missing URL key throws JSONException, which is reported as errorCode 1.
                url = json.getString("URL");
            } else {
                hasError = true;
                errorCode = 1; // Error en el servidor
            }
        } catch (JSONException e) {
            hasError = true;
            errorCode = 1;
        } catch (IOException e) {
            hasError = true;
            errorCode = 3; // Error de red
        }

        return null;
    }
}
