/*
 * Performs one message operation on the server, chosen by the METODO extra: fetching a message's
 * content, updating its favourite state, deleting a received or sent message, or marking it read
 * or unread. onHandleIntent fills the shared fields from TraspasoDatos and the intent extras,
 * broadcasts PROGRESO, then dispatches to an action method. Each action method reads those fields,
 * so they must be set first. Every action posts to MensajesServlet and ends with a FIN or ERROR
 * broadcast. The content fetch and a successful read-state update also write to the local
 * database.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio que se encarga de cargar los mensajes de las consultas en base a distintos métodos.
 */
public class ConsultasMensajesServicio extends IntentService {
    private SqlLiteServicioController dbController;
    /**
     * Read from the AppController singleton when the service object is constructed.
     */
    private TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();

    /**
     * The id2 extra of the current intent. Bundle.getLong gives 0 when it is absent.
     */
    private Long idMensaje;
    /**
     * Holds the current user's id from TraspasoDatos, sent as IDPADRE.
     */
    private Long idPadre;
    private Integer cid;
    private Integer posicion;
    private Integer idEsquema;
    /**
     * Selects the action in onHandleIntent. For deletions it is also sent to the server unchanged.
     */
    private String metodo;
    private String urlServlets;

    /**
     * Kept so the action methods can read their own extras, such as ESTADOLEIDO or BOTONPULSADO.
     */
    Bundle extras;

    public ConsultasMensajesServicio() {
        super("ConsultasMensajesServicio");
    }

    /**
     * Obtiene el contenido del mensaje y lo guarda en la base de datos
     */
    private void fetchContenido() {
        Map<String, String> parametros = new HashMap<>();

        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("CID", String.valueOf(cid));
        // The local FGETCONTENIDO choice is sent to the server as the method FGETCONTENIDOPORCID.
        parametros.put("METODO", "FGETCONTENIDOPORCID");
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            // Only a null response counts as failure here. A missing CONTENIDO field throws
            // JSONException and is reported as ERROR.
            if (jsonResponse != null) {
                // org.json returns the text "null" for a JSON null, and in that case the stored
                // text is left unchanged.
                if (!"null".equals(jsonResponse.getString("CONTENIDO"))) {
                    dbController.updateMensajeTexto(idMensaje, jsonResponse.getString("CONTENIDO"));
                }
                Intent broadcastIntent = new Intent();
                // setPackage limits delivery of this FIN broadcast to receivers in this app.
                broadcastIntent.setPackage(getPackageName());
                // The content is sent even when it reads "null", so receivers see that text too.
                broadcastIntent.putExtra("CONTENIDO", jsonResponse.getString("CONTENIDO"));
                broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesServicio.FIN");
                sendBroadcast(broadcastIntent);
            } else {
                broadcastError();
            }
        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
            broadcastError();
        }
    }

    /**
     * Indica que hubo un error en el Servicio
     */
    private void broadcastError() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesServicio.ERROR");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Indica que el Servicio ha acabado
     */
    private void broadcastFin() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesServicio.FIN");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Indica que el Servicio está en ejecución
     */
    private void broadcastProgress() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesServicio.PROGRESO");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Borra un mensaje de enviados o recibidos
     */
    private void sendMensajeAction() {
        Map<String, String> parametros = new HashMap<>();

        parametros.put("IDPADRE", String.valueOf(idPadre));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        // Receives either FDELMENSAJERECIBIDOTUTOR or FDELMENSAJEENVIADOTUTOR, as routed by
        // onHandleIntent.
        parametros.put("METODO", metodo);
        // Bundle.getInt gives 0 when BOTONPULSADO is absent.
        parametros.put("BOTONPULSADO", String.valueOf(extras.getInt("BOTONPULSADO")));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            // Any non-null response counts as success, because its contents are not inspected.
            if (jsonResponse != null) {
                broadcastFin();
            } else {
                broadcastError();
            }
        } catch (Exception ex) {
            Utilidades.logException(ex);
            broadcastError();
        }
    }

    /**
     * Actualiza la información de un mensaje favorito
     */
    private void updateFavorito() {
        Map<String, String> parametros = new HashMap<>();

        parametros.put("IDPADRE", String.valueOf(idPadre));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("METODO", "FUPDMENSAJEFAVORITOTUTOR");
        // The new favourite state comes from the ESTADOLEIDO extra. No local database change is
        // made for it.
        parametros.put("ESTADOLEIDO", String.valueOf(extras.getInt("ESTADOLEIDO")));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            if (jsonResponse != null) {
                broadcastFin();
            } else {
                broadcastError();
            }
        } catch (Exception ex) {
            Utilidades.logException(ex);
            broadcastError();
        }
    }

    /**
     * Actualiza el estado de un mensaje a leído o no leído
     */
    private void updateLeido() {
        Map<String, String> parametros = new HashMap<>();
        // The flags start at failure, and only a response that parses sets error to 0.
        int error = 1, exito = 0;
        int estadoLeido = extras.getInt("ESTADOLEIDO");

        parametros.put("IDPADRE", String.valueOf(idPadre));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("ESTADOLEIDO", String.valueOf(estadoLeido));
        parametros.put("METODO", "FUPDMENSAJELEIDONOLEIDOTUTOR");
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            if (jsonResponse != null) {
                // getInt throws if EXITO is missing, before error is cleared, so the run still
                // ends in ERROR.
                exito = jsonResponse.getInt("EXITO");
                error = 0;
            }
        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
        }

        // The local read state changes only after the server confirms. For example, EXITO 1
        // updates the database and broadcasts FIN, while EXITO 0 or no response broadcasts ERROR
        // and leaves the stored state unchanged.
        if (error == 0 && exito != 0) {
            dbController.setLeidoMensaje(idMensaje, estadoLeido);
            broadcastFin();
        } else {
            broadcastError();
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Extras are stored before the action methods read them through the field.
        extras = workIntent.getExtras();

        // Obtiene el dbController que se va a usar en las acciones que se necesiten
        dbController = datos.getDbController(this);
        idPadre = datos.getIDUSUARIO();
        idMensaje = extras.getLong("ID2");
        cid = datos.getCID();
        posicion = extras.getInt("POSICION");
        idEsquema = datos.getIDESQUEMA();
        urlServlets = datos.getURLSERVLETS();
        metodo = extras.getString("METODO");

        broadcastProgress();

        // A METODO matching no case performs nothing after the PROGRESO broadcast, so neither FIN
        // nor ERROR is sent.
        switch (metodo) {
            case "FGETCONTENIDO":
                fetchContenido();
                break;
            case "FUPDMENSAJEFAVORITOTUTOR":
                updateFavorito();
                break;
            case "FDELMENSAJERECIBIDOTUTOR":
            case "FDELMENSAJEENVIADOTUTOR":
                sendMensajeAction();
                break;
            // SETLEIDO is a local name that updateLeido sends as FUPDMENSAJELEIDONOLEIDOTUTOR.
            case "SETLEIDO":
                updateLeido();
                break;
        }
    }
}
