/*
 * Sends the UPTINTRUMENTOPUBLICAEF update on a background thread. The request covers one subject
 * and unit, with the publish value and the first publish date. doInBackground posts ten parameters
 * as JSON through JSONParser to baseUrl plus CalificacionesServlet and reads EXITO from the reply.
 * Failures are reported to the caller through hasError and errorCode, and the method returns null.
 */
package com.ralvitro.qeapp.tareas;

import android.os.AsyncTask;

import com.ralvitro.qeapp.utilidades.JSONParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePublicaRef extends AsyncTask<String, String, String> {
    private Long idPadre;
    private Integer idEsquema, idInst, cid, tipoLey, publicaRef;
    private String unidad, fechaPrimerPublicaEf, nombreAsignatura, baseUrl;

    /**
     * These fields have no initializer, so they start as false and 0. errorCode 1 covers a null
     * response or a JSON failure, and 3 covers an IOException.
     */
    public boolean hasError;
    public int errorCode;
    private int exito;

    private final JSONParser parser = new JSONParser();

    public UpdatePublicaRef(Long idPadre, Integer idEsquema, Integer idInst, Integer cid, Integer tipoLey, Integer publicaRef,
                            String unidad, String fechaPrimerPublicaEf, String nombreAsignatura, String baseUrl) {
        this.idPadre = idPadre;
        this.idEsquema = idEsquema;
        this.idInst = idInst;
        this.cid = cid;
        this.tipoLey = tipoLey;
        this.publicaRef = publicaRef;
        this.unidad = unidad;
        this.fechaPrimerPublicaEf = fechaPrimerPublicaEf;
        this.nombreAsignatura = nombreAsignatura;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... params) {

        Map<String, String> postDataParams = new HashMap<>();
        // The numeric values go through String.valueOf, so a null Long or Integer is sent as
        // "null". The three plain strings (fechaPrimerPublicaEf, unidad, nombreAsignatura) are put
        // in as given.
        postDataParams.put("IDPADRE", String.valueOf(idPadre));
        postDataParams.put("IDESQUEMA", String.valueOf(idEsquema));
        postDataParams.put("IDINST", String.valueOf(idInst));
        postDataParams.put("FECHAPRIMERPUBLICAEF", fechaPrimerPublicaEf);
        postDataParams.put("UNIDAD", unidad);
        postDataParams.put("NOMBREASIGNATURA", nombreAsignatura);
        postDataParams.put("PUBLICAREF", String.valueOf(publicaRef));
        postDataParams.put("TIPOLEY", String.valueOf(tipoLey));
        postDataParams.put("CID", String.valueOf(cid));
        postDataParams.put("METODO", "UPTINTRUMENTOPUBLICAEF");

        JSONObject jsonVal = new JSONObject(postDataParams);
        try {
            JSONObject json = parser.sendJsonRequest(baseUrl+"CalificacionesServlet", "POST", jsonVal);
            if (json != null) {
                // A reply without an integer EXITO throws JSONException and is reported as
                // errorCode 1.
                exito = json.getInt("EXITO");
            } else {
                hasError = true;
                errorCode = 1; // Error en el servidor
            }
        } catch (JSONException e) {
            hasError = true;
            errorCode = 1; // Excepción Json
        } catch (IOException e) {
            hasError = true;
            errorCode = 3; // Error de red
        }

        return null;
    }
}
