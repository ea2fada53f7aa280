package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;
import com.ralvitro.qeapp.utilidades.WebServiceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio que se encarga de cargar los mensajes de las consultas en base a distintos métodos.
 */
public class ConsultasMensajesFragmentServicio extends IntentService {
    /**
     * These fields are filled for each intent in onHandleIntent. IntentService handles intents one
     * at a time on one worker thread, so two requests never share them at once.
     */
    Bundle extras;
    Long idMensaje;
    Integer idEsquema;
    Integer cid;
    SqlLiteServicioController dbController;

    TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();

    private Long idPadre;
    private Long idDestinatario;
    private Integer tipoDestinatario;
    private String metodo;
    private String urlServlets;

    public ConsultasMensajesFragmentServicio() {
        super("ConsultasMensajesFragmentServicio");
    }

    /**
     * Borra el mensaje en base al botón del mensaje que ha sido pulsado
     */
    private void deleteMensaje() {
        Map<String, String> parametros = new HashMap<>();

        parametros.put("IDPADRE", String.valueOf(idPadre));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("METODO", metodo);
        // BOTONPULSADO reads as 0 when the extra is absent.
        parametros.put("BOTONPULSADO", String.valueOf(extras.getInt("BOTONPULSADO")));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            // Any non-null response counts as success, and the local copy is deleted without
            // inspecting its content.
            if (jsonResponse != null) {
                dbController.deleteMensaje(idMensaje);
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
        int exito = 0;

        // The recipient id is used when it is set and is neither -1 nor 0; otherwise the user's
        // own id is used. A missing IDDESTINATARIO reads as 0, so it falls back to idPadre. For
        // example, 57 sends "57".
        parametros.put("IDPADRE", (idDestinatario != null && !idDestinatario.equals(-1L) && !idDestinatario.equals(0L)) ? idDestinatario.toString() : String.valueOf(idPadre));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        // An absent TIPO_DESTINATARIO reads as 0. Both that and -1 end up sending "0".
        parametros.put("TIPOUSUARIO", (tipoDestinatario != null && tipoDestinatario != -1) ? tipoDestinatario.toString() : "0");
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("METODO", "FUPDMENSAJEFAVORITOTUTOR");
        parametros.put("ESTADOLEIDO", String.valueOf(extras.getInt("ESTADOLEIDO")));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);

            // EXITO is only read when isErrorResponse returns false.
            if (jsonResponse != null && !Utilidades.isErrorResponse(jsonResponse)) {
                exito = jsonResponse.getInt("EXITO");
            } else {
                broadcastError();
            }
        } catch (Exception ex) {
            Utilidades.logException(ex);
            broadcastError();
        } catch (Error err) {
            broadcastFin();
            throw err;
        }

        // The local state changes only when EXITO is 1. FIN is sent on every normal exit, so a
        // failed request produces ERROR followed by FIN.
        if (exito == 1) {
            dbController.setMensajeEstado(idMensaje, extras.getInt("ESTADOLEIDO"));
        }
        broadcastFin();
    }

    /**
     * Actualiza el estado de un mensaje a leído o no leído
     */
    private void updateLeido() {
        Map<String, String> parametros = new HashMap<>();
        // error is cleared only after EXITO has been read. A missing EXITO throws first, so error
        // stays 1.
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
                exito = jsonResponse.getInt("EXITO");
                error = 0;
            }
        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
        }

        // The local row is updated and FIN is sent only when a response was parsed and EXITO is
        // non-zero. Otherwise a single ERROR is sent.
        if (error == 0 && exito != 0) {
            dbController.setLeidoMensaje(idMensaje, estadoLeido);
            broadcastFin();
        } else {
            broadcastError();
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Extras are assumed non-null. Missing numeric extras below read as 0.
        extras = workIntent.getExtras();

        // Obtiene el dbController que se va a usar en las acciones que se necesiten
        dbController = datos.getDbController(this);
        idPadre = datos.getIDUSUARIO();
        idMensaje = extras.getLong("ID2");
        cid = datos.getCID();
        idEsquema = datos.getIDESQUEMA();
        urlServlets = datos.getURLSERVLETS();
        metodo = extras.getString("METODO");
        // Both values are boxed from primitives, so they are never null here. An absent extra
        // gives 0.
        idDestinatario = extras.getLong("IDDESTINATARIO");
        tipoDestinatario = extras.getInt("TIPO_DESTINATARIO");

        // PROGRESO is sent before dispatching, even for a METODO that no case handles.
        broadcastProgress();

        // Switching on a null METODO throws NullPointerException. Unknown values send only
        // PROGRESO.
        switch (metodo) {
            case "FGETCONTENIDO":
                fetchContenido();
                break;
            case "FUPDMENSAJEFAVORITOTUTOR":
                updateFavorito();
                break;
            case "FDELMENSAJERECIBIDOTUTOR":
            case "FDELMENSAJEENVIADOTUTOR":
                deleteMensaje();
                break;
            case "SETLEIDO":
                updateLeido();
                break;
            case "FGETLISTADESTINATARIOSMENSAJE":
                fetchDestinatarios();
                break;
            case "COUNTMENSAJES":
                countMensajes();
                break;
        }
    }

    /**
     * Obtiene el contenido del mensaje
     */
    private void fetchContenido() {
        // This method returns once the request is queued. The reply goes to
        // ConsultasMensajesCallback, and this method itself broadcasts neither FIN nor ERROR.
        WebServiceManager webService = WebServiceManager.getInstance(this);

        // Envía la petición; la respuesta la procesa el callback
        webService.send(urlServlets + "MensajesServlet", new ConsultasMensajesCallback(this), "tag_get_contenido");
    }

    /**
     * Obtiene los destinatarios del mensaje
     */
    private void fetchDestinatarios() {
        Map<String, String> parametros = new HashMap<>();
        ArrayList<DireccionItem> dirArray = new ArrayList<>();

        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("IDMENSAJE", String.valueOf(idMensaje));
        parametros.put("METODO", "FGETLISTADESTINATARIOSMENSAJE");
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));

        JSONObject objetoJson = new JSONObject(parametros);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonResponse = parser.sendJsonRequest(urlServlets + "MensajesServlet", "POST", objetoJson);
            if (jsonResponse != null) {
                JSONArray destinatarios = jsonResponse.getJSONArray("destinatarios");

                int len = destinatarios.length();

                for (int i = 0; i < len; i++) {
                    JSONObject destinatario = destinatarios.getJSONObject(i);

                    DireccionItem direccionAux = new DireccionItem();
                    direccionAux.setIMAGEN(Utilidades.joinPath(datos.getRutaFotos(), destinatario.getString("IMAGEN")));
                    direccionAux.setNOMBRE(destinatario.getString("NOMBRE"));
                    // NOMBRE fills both the name and the visible name.
                    direccionAux.setNOMBREVISIBLE(destinatario.getString("NOMBRE"));
                    direccionAux.setTIPO(destinatario.getInt("TIPOCOM"));
                    direccionAux.setLEIDO(destinatario.getInt("LEIDO"));
                    direccionAux.setID(destinatario.getLong("IDCOMPONENTE"));
                    direccionAux.setOCULTO(destinatario.getInt("OCULTO"));
                    direccionAux.setCID(destinatario.getInt("CID"));

                    dirArray.add(direccionAux);
                }

                // Recipients are saved only after every entry has parsed. A missing field throws
                // JSONException, and nothing is saved.
                dbController.saveMensajeDirecciones(dirArray, idMensaje);

                Intent broadcastIntent2 = new Intent();
                // This uses the same FIN action as broadcastFin.
                broadcastIntent2.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
                sendBroadcast(broadcastIntent2);
            } else {
                broadcastError();
            }
        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
            broadcastError();
        }
    }

    /**
     * Cuenta los mensajes de la bd y envía al principal los mensajes sin leer para poder mostrar la notificación
     */
    private void countMensajes() {
        // The count comes from the local database only; no request is made.
        int numNoLeidos = dbController.countMensajesPendientes(idPadre);

        Bundle bundle = new Bundle();
        bundle.putInt("NUMNOLEIDOS", numNoLeidos);

        Intent broadcastIntent = new Intent();
        // The count travels in the NUMNOLEIDOS extra on the shared FIN action, so FIN receivers
        // must check whether the extra is present.
        broadcastIntent.putExtras(bundle);
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Indica que hubo un error en el Servicio
     */
    final void broadcastError() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.ERROR");
        broadcastIntent.putExtra("ERROR", "Sin datos");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Indica que el Servicio ha acabado
     */
    private void broadcastFin() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Indica que el Servicio está en ejecución
     */
    private void broadcastProgress() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.PROGRESO");
        sendBroadcast(broadcastIntent);
    }
}
