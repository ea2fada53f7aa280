/*
 * Runs the GENERADESARROLLOENTREVISTA request for one interview record on a background thread and
 * keeps the URL it returns. doInBackground packs the constructor values into a JSON body, posts it
 * through JSONParser to carpetaInformes plus RegActasEntrevistasServlet, and writes the outcome
 * into the public fields url, hasError and errorCode. The caller reads those fields after the task
 * finishes, because the method always returns null.
 */
package com.ralvitro.qeapp.tareas;

import android.os.AsyncTask;

import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneraDesarrolloEntrevista extends AsyncTask<String, String, String> {
    private EntrevistaItem entrevista;
    private int cid, year, idEsquema;
    private String carpetaInformes;

    /**
     * url stays empty unless a response arrives with a URL. errorCode 1 covers a null response or
     * a JSON failure, and 3 covers an IOException.
     */
    public boolean hasError = false;
    public int errorCode = 0;
    public String url = "";
    
    private final JSONParser parser = new JSONParser();

    public GeneraDesarrolloEntrevista(EntrevistaItem entrevista, int cid, int year, int idEsquema, String carpetaInformes) {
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
        postDataParams.put("IDACTAPADRE", String.valueOf(entrevista.getIDACTAPADRE()));
        // YEAR2 is the following year as text; with year 10, YEAR is "10" and YEAR2 is "11".
        postDataParams.put("YEAR2", String.valueOf(year+1));
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        // carpetaInformes has two roles: the raw value is the URL prefix of the request, while
        // this parameter carries what Utilidades.getTenantName derives from it.
        postDataParams.put("CARPETAINFORMES", Utilidades.getTenantName(carpetaInformes));
        postDataParams.put("METODO", "GENERADESARROLLOENTREVISTA");
                       
        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            JSONObject json = parser.sendJsonRequest(carpetaInformes+"RegActasEntrevistasServlet", "POST", jsonVal);
            if (json != null) {
                // A missing URL key throws JSONException, which ends in errorCode 1 with url still
                // empty.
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
