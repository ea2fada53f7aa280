/*
 * Fetches the attachment list of one calendar event on a background thread and turns it into
 * DocumentacionItem objects. doInBackground sends IDEVENTO and IDESQUEMA through JSONParser to
 * baseUrl plus CalendarioServlet, reads the adjuntos array and fills the public adjuntos list. The
 * caller reads adjuntos, hasError and errorCode after the task ends, because the method returns
 * null.
 */
package com.ralvitro.qeapp.tareas;

import android.os.AsyncTask;

import com.ralvitro.qeapp.model.DocumentacionItem;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAdjuntosEventos extends AsyncTask<String, String, String> {
    private Long idEvento;
    private Integer idEsquema;
    private String baseUrl;

    /**
     * These fields have no initializer, so they start as false and 0. adjuntos stays null unless
     * the response holds at least one entry.
     */
    public boolean hasError;
    public int errorCode;
    public ArrayList<DocumentacionItem> adjuntos;

    private final JSONParser parser = new JSONParser();

    public LoadAdjuntosEventos(Long idEvento, Integer idEsquema, String baseUrl) {
        this.idEvento = idEvento;
        this.idEsquema = idEsquema;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... strings) {
        
        Map<String, String> postDataParams = new HashMap<>();
        // String.valueOf turns a null idEvento into the text "null" rather than failing.
        postDataParams.put("IDEVENTO", String.valueOf(idEvento));
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        postDataParams.put("METODO", "FGETADJUNTOSEVENTOS");
                       
        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            JSONObject json = parser.sendJsonRequest(baseUrl+"CalendarioServlet", "GET", jsonVal);
            
            // Both a null response and one that Utilidades.isErrorResponse flags give errorCode 2.
            if (json != null && !Utilidades.isErrorResponse(json)) {
                JSONArray jsonArray = json.getJSONArray("adjuntos");
                if (jsonArray.length() > 0) {
                    adjuntos = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        DocumentacionItem d = new DocumentacionItem();
                        d.setNOMBRE(jsonObj.getString("NOMBRE"));
                        // The server's NOMBRE value fills both the display name and the file name.
                        d.setNOMBRE_FICHERO(jsonObj.getString("NOMBRE"));
                        d.setTAMANIO_FICHERO(jsonObj.getString("TAMANIO"));
                        d.setEXTENSION(jsonObj.getString("EXTENSION"));
                        
                        adjuntos.add(d);
                    }
                } else {
                    // An empty array counts as an error too (code 2), and adjuntos stays null.
                    hasError = true;
                    errorCode = 2;
                }
            } else {
                hasError = true;
                errorCode = 2; // Respuesta vacía o con error
            }

        } catch (JSONException e) {
            // A bad entry partway through the array leaves the items already added in adjuntos,
            // with hasError true.
            hasError = true;
            errorCode = 1; // Excepción Json
        } catch (IOException e) {
            hasError = true;
            errorCode = 3; // Error de red
        }
        
        return null;
    }
}
