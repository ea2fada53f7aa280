/*
 * Loads the interview records for one parent, school and year on a background thread.
 * doInBackground posts CID, YEAR, IDPADRE and IDESQUEMA as JSON through JSONParser to baseUrl plus
 * RegActasEntrevistasServlet, then maps each object of the entrevistas array onto an
 * EntrevistaItem, one field per key. Results and status are left in the public fields entrevistas,
 * hasError and errorCode for the caller to read after the task ends, because the method returns
 * null.
 */
package com.ralvitro.qeapp.tareas;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvitro.qeapp.model.EntrevistaItem;
import com.ralvitro.qeapp.utilidades.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadEntrevistas extends AsyncTask<String, String, String> {
    private int cid, year, idEsquema;
    private long idPadre;
    private String baseUrl;

    public boolean hasError = false;
    public int errorCode = 0;
    /**
     * The list starts empty and is never null. An empty array leaves it empty with hasError false,
     * so an empty list on its own does not signal failure.
     */
    public ArrayList<EntrevistaItem> entrevistas = new ArrayList<>();
    /**
     * Holds the last array received; it stays null if no response was parsed.
     */
    private JSONArray entrevistasArray = null;

    public LoadEntrevistas(int cid, int year, long idPadre, int idEsquema, String baseUrl, Context context) {
        this.cid = cid;
        this.year = year;
        this.idPadre = idPadre;
        this.idEsquema = idEsquema;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... strings) {
        
        Map<String, String> postDataParams = new HashMap<>();
        postDataParams.put("CID", String.valueOf(cid));
        postDataParams.put("YEAR", String.valueOf(year));
        postDataParams.put("IDPADRE", String.valueOf(idPadre));
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        postDataParams.put("METODO", "GETREGACTADEENTREVISTABUSCAR");
                       
        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            // A new parser is made for each run instead of being shared in a field.
            JSONParser parser = new JSONParser();
            JSONObject json = parser.sendJsonRequest(baseUrl+"RegActasEntrevistasServlet", "POST", jsonVal);
            if (json != null) {
                // A response without an entrevistas key throws JSONException, which ends in
                // errorCode 1 with the list still empty.
                entrevistasArray = json.getJSONArray("entrevistas");
                if (entrevistasArray.length() > 0) {
                    for (int i = 0; i < entrevistasArray.length(); i++) {
                        // Every key below is read with a strict getter, so a key that is missing
                        // or of the wrong type in any entry stops the whole loop. For example, if
                        // the third entry lacks HORAFIN, the list keeps the first two items and
                        // hasError becomes true with errorCode 1.
                        JSONObject jsonObj = entrevistasArray.getJSONObject(i);
                        EntrevistaItem entrevista = new EntrevistaItem();
                        entrevista.setIDACTA(jsonObj.getLong("IDACTA"));
                        entrevista.setNOMBRETOTAL(jsonObj.getString("NOMBRETOTAL"));
                        entrevista.setALNOMBRETOTAL(jsonObj.getString("ALNOMBRETOTAL"));
                        entrevista.setAMBITO(jsonObj.getString("AMBITO"));
                        entrevista.setFECHADEREUNION(jsonObj.getString("FECHADEREUNION"));
                        entrevista.setESTADOSTR(jsonObj.getString("ESTADOSTR"));
                        entrevista.setORDENDELDIA(jsonObj.getString("ORDENDELDIA"));
                        entrevista.setCID(jsonObj.getInt("CID"));
                        entrevista.setCONVOCA(jsonObj.getLong("CONVOCA"));
                        entrevista.setSOLICITA(jsonObj.getLong("SOLICITA"));
                        entrevista.setENTREVISTACON(jsonObj.getInt("ENTREVISTACON"));
                        entrevista.setNEWAMBITO(jsonObj.getInt("NEWAMBITO"));
                        entrevista.setHORAINICIO(jsonObj.getString("HORAINICIO"));
                        entrevista.setHORAFIN(jsonObj.getString("HORAFIN"));
                        entrevista.setTIPO(jsonObj.getInt("TIPO"));
                        entrevista.setMINUTOINICIO(jsonObj.getString("MINUTOINICIO"));
                        entrevista.setMINUTOFIN(jsonObj.getString("MINUTOFIN"));
                        entrevista.setIDACTAPADRE(jsonObj.getLong("IDACTAPADRE"));
                        entrevista.setIDACTAHIJO(jsonObj.getLong("IDACTAHIJO"));
                        entrevista.setSUPERVISADO(jsonObj.getLong("SUPERVISADO"));
                        entrevista.setOTROSCONVOCA(jsonObj.getString("OTROSCONVOCA"));
                        entrevista.setYEAR(jsonObj.getInt("YEAR"));
                        entrevista.setTEMASPENDIENTES(jsonObj.getString("TEMASPENDIENTES"));
                        entrevista.setOTROSCONVOCADOS(jsonObj.getString("OTROSCONVOCADOS"));
                        entrevista.setCONVOCADOS(jsonObj.getString("CONVOCADOS"));
                        entrevista.setIDADMIN(jsonObj.getLong("IDADMIN"));
                        entrevista.setMENSAJE(jsonObj.getString("MENSAJE"));
                        entrevista.setCURSONOMBRE(jsonObj.getString("CURSONOMBRE"));
                        entrevista.setNOMBRE(jsonObj.getString("NOMBRE"));
                        entrevista.setIDCOMPONENTE(jsonObj.getLong("IDCOMPONENTE"));
                        entrevista.setCIERRE(jsonObj.getString("CIERRE"));
                        entrevista.setMOTIVO(jsonObj.getString("MOTIVO"));
                        entrevista.setENVIAR(jsonObj.getInt("ENVIAR"));
                        entrevista.setCOUNIDAD(jsonObj.getString("COUNIDAD"));
                        entrevista.setCOCURSO(jsonObj.getLong("COCURSO"));
                        entrevista.setPADRE(jsonObj.getString("PADRE"));
                        entrevista.setRRI(jsonObj.getString("RRI"));
                        entrevista.setSELCIERRE(jsonObj.getInt("SELCIERRE"));
                        entrevista.setTUTOR(jsonObj.getInt("TUTOR"));
                        entrevista.setESTADO(jsonObj.getInt("ESTADO"));
                        entrevista.setIMAGEN(jsonObj.getString("IMAGEN"));
                        entrevista.setHORACOMPLETA(jsonObj.getString("HORACOMPLETA"));
                        // The item is added only after all its fields are set, so the list never
                        // holds a half-filled entry.
                        entrevistas.add(entrevista);
                    }
                }

            } else {
                // A null response is treated as a server error.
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
