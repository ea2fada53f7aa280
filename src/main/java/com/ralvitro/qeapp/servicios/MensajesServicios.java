package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.notifications.NotificationHelper;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servicio que descarga una página de una bandeja de mensajes (25 filas), la guarda en SQLite y
 * devuelve la página leída de local con el filtro WHERE en un broadcast FIN.
 */
public class MensajesServicios extends IntentService {
    private static final int PAGINA = 25;

    TraspasoDatos datos = AppController.getInstance().getTraspasoDatos();

    public MensajesServicios() {
        super("MensajesServicios");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // The push service starts it with startForegroundService (Android O and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, new NotificationHelper(this).getNotificationBuilder("Mensajes", "Cargando mensajes", null).build());
        }
        try {
            loadTray(workIntent);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
        }
    }

    private void loadTray(Intent workIntent) {
        Bundle extras = workIntent.getExtras();
        SqlLiteServicioController dbController = datos.getDbController(this);
        // The push service passes the session in the extras; the list takes it from TraspasoDatos.
        Long idPadre = extras.containsKey("ID") ? extras.getLong("ID") : datos.getIDUSUARIO();
        Integer cid = extras.containsKey("CID") ? extras.getInt("CID") : datos.getCID();
        Integer idEsquema = extras.containsKey("IDESQUEMA") ? extras.getInt("IDESQUEMA") : datos.getIDESQUEMA();
        String urlServlets = extras.containsKey("URLSERVLETS") ? extras.getString("URLSERVLETS") : datos.getURLSERVLETS();
        String metodo = extras.getString("METODO", "FGETBANDEJAENTRADATUTOR");
        String where = extras.getString("WHERE", " bandeja = 0 and estadoleido < 2 and estado not in (1,3)");
        int pagina = extras.getInt("CURRENT_PAGE", 1);
        int recientes = extras.getInt("RECIENTES", 1);
        // Page 1 and "download all" replace the list: the list asks them without RECARGA to redraw
        // a tray after a change (unfavourite, delete, new message), so its rows are not added twice.
        boolean recarga = extras.getBoolean("RECARGA") || pagina == 1 || recientes == 0;
        int bandeja = "FGETBANDEJASALIDATUTOR".equals(metodo) ? 1 : "FGETBANDEJAENTRADATUTORELIMINADOS".equals(metodo) ? 2 : 0;

        Intent progreso = new Intent();
        progreso.setAction("com.ralvitro.qeapp.MensajesServicios.PROGRESO");
        sendBroadcast(progreso);

        Map<String, String> parametros = new HashMap<>();
        parametros.put("IDPADRE", String.valueOf(idPadre));
        parametros.put("CID", String.valueOf(cid));
        parametros.put("IDESQUEMA", String.valueOf(idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("METODO", metodo);
        // "Download all" (RECIENTES 0) asks for the whole tray: page 0 means no paging.
        parametros.put("CURRENT_PAGE", String.valueOf(recientes == 0 ? 0 : pagina));
        parametros.put("IDMENSAJEMAX", extras.getString("IDMENSAJEMAX", "0"));
        parametros.put("RECIENTES", String.valueOf(recientes));
        parametros.put("VERSION", Utilidades.getAppVersionCode(this));
        try {
            JSONObject respuesta = new JSONParser().sendJsonRequest(urlServlets + "MensajesServlet", "POST", new JSONObject(parametros));
            if (respuesta == null || Utilidades.isErrorResponse(respuesta)) {
                broadcastError("");
                return;
            }
            JSONArray mensajesJson = respuesta.getJSONArray("mensajes");
            // Bodies already downloaded stay so when their rows are replaced: the detail would fetch them and their recipients again.
            ArrayList<MensajeItem> cargados = dbController.getMensajes("contloaded = 1", idPadre, cid, -1, 0);
            // Page 1 and "download all" replace the tray's local rows; later pages are appended.
            int orden = (pagina - 1) * PAGINA;
            if (pagina == 1 || recientes == 0) {
                dbController.deleteMensajesByLibreta(bandeja);
                // The deleted tray also replaces the rows deleted on this device (moved to bandeja 3).
                if (bandeja == 2) {
                    dbController.deleteMensajesByLibreta(3);
                }
                orden = 0;
            }
            ArrayList<HashMap<String, String>> filas = new ArrayList<>();
            for (int i = 0; i < mensajesJson.length(); i++) {
                JSONObject m = mensajesJson.getJSONObject(i);
                HashMap<String, String> fila = new HashMap<>();
                for (String campo : new String[]{"ESTADOLEIDO", "ESTADO", "TIPO_REMITENTE", "BOCONTIENE", "ID2", "FECHA", "ASUNTO",
                        "REMITENTE", "NOMBREMIT", "IMAGEN", "DESTINATARIO", "CHECKED", "ALUMNOS", "IDDESTINATARIO", "TIPO_DESTINATARIO"}) {
                    fila.put(campo, m.optString(campo, ""));
                }
                // The photo's address, as ActualizarServicio builds it for the same column.
                String imagen = fila.get("IMAGEN");
                if (" ".equals(imagen) || "MULTIPLE".equals(imagen) || "".equals(imagen) || "null".equals(imagen)) {
                    fila.put("IMAGEN", null);
                } else if (m.optInt("TIPO_REMITENTE") == 0) {
                    fila.put("IMAGEN", Utilidades.joinPath(datos.getRutaFotos(), "INSPECTORIA/PERSONAL/FOTOS_EMPLEADOS/", cid, "/" + imagen.substring(imagen.lastIndexOf("/") + 1)));
                } else {
                    fila.put("IMAGEN", Utilidades.joinPath(datos.getRutaFotos(), "CENTROS/", cid, "/FOTOS_PADRES", "/" + imagen.substring(imagen.lastIndexOf("/") + 1)));
                }
                fila.put("BANDEJA", String.valueOf(bandeja));
                fila.put("ORDEN", String.valueOf(orden + i));
                filas.add(fila);
            }
            dbController.insertMensajes(filas, idPadre);
            for (MensajeItem cargado : cargados) {
                dbController.updateMensajeTexto(cargado.getID2(), cargado.getCONTENIDO());
            }

            // A reload rebuilds the list up to the requested page (download all: the whole tray, no limit); otherwise only that page is sent.
            ArrayList<MensajeItem> mensajes = recarga
                    ? dbController.getMensajes(where, idPadre, cid, recientes == 0 ? -1 : pagina * PAGINA, 0)
                    : dbController.getMensajes(where, idPadre, cid, PAGINA, (pagina - 1) * PAGINA);
            Intent fin = new Intent();
            fin.setPackage(getPackageName());
            fin.setAction("com.ralvitro.qeapp.MensajesServicios.FIN");
            fin.putParcelableArrayListExtra("MENSAJES", mensajes);
            fin.putExtra("RECARGA", recarga);
            fin.putExtra("RECIENTES", recientes);
            // The tray the page is of: the list's own, or the inbox (1) for the push's reload.
            fin.putExtra("OPCIONSELECCIONADA", extras.getInt("OPCIONSELECCIONADA", 1));
            sendBroadcast(fin);
        } catch (Exception ex) {
            Utilidades.logException(ex);
            broadcastError(ex.getMessage());
        }
    }

    private void broadcastError(String error) {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qeapp.MensajesServicios.ERROR");
        intent.putExtra("ERROR", error);
        sendBroadcast(intent);
    }
}
