/*
 * Keeps this device's Firebase push token registered with the app's server, or removes it, as a
 * background IntentService. onHandleIntent loads the session values from preferences into fields
 * and runs in the foreground from Android O. It chooses unregister when the intent carries a
 * non-empty METODO extra, and register otherwise. register compares the stored token, the token
 * last confirmed by the server and the stored app version to decide whether to post the token.
 * sendRegIdToServer then records the outcome in preferences. Progress, error and finish are
 * announced as broadcasts, with finish sent from a finally block.
 */
package com.ralvitro.qeapp.servicios;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.notifications.NotificationHelper;
import com.ralvitro.qeapp.utilidades.JSONParser;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistroService extends IntentService {
    /**
     * Current token: set by register from preferences or by fetchToken, and sent by
     * sendRegIdToServer.
     */
    private String regId;
    private Context context;
    private String servletUrl;

    private Integer cid, idEsquema, tipoUsuario;
    private Long idPadre;
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();
    /**
     * True from Android O, where the work runs under a foreground notification.
     */
    boolean foreground = false;

    public RegistroService() {
        super("RegistroService");
    }

    /**
     * Guardar en las preferencias si se ha registrado en el servidor o no
     */
    private void saveRegIdInServer(Context context, boolean registered) {
        // REGIDINSERVER records whether the last upload succeeded. On success the current token is
        // also copied to regIdAnterior, so later runs see no token change until the token differs
        // again.
        final SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("REGIDINSERVER", registered);

        if (registered) {
            traspasoDatos.setREGID(prefs.getString("regId", ""));
            editor.putString("regIdAnterior", prefs.getString("regId", ""));
        }
        editor.apply();
    }

    /**
     * Recupera de las preferencias el REGID anterior
     */
    private String getPreviousRegId() {
        SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString("regIdAnterior", "");
        return registrationId;
    }


    /**
     * Obtener el valor de REGID guardado en preferencias
     */
    private String getRegId() {
        SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString("regId", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    private String getAppVersion() {
        SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        // Defaults to "0" when no version is stored, so a first run forces an upload unless the
        // version code itself is "0".
        String registrationId = prefs.getString("VERSIONAPP", "0");
        if (registrationId.isEmpty()) {
            Log.i("Register Activity", "Registration not found.");
            return "0";
        }
        return registrationId;
    }

    /**
     * Si se ha salvado en el servidor
     */
    private boolean isRegIdInServer() {
        SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("REGIDINSERVER", false);
    }

    /**
     * Proceso de registro
     */
    private void register() {
        // Any of these calls for an upload: a new app version, a token that differs from a
        // non-empty previous one, a missing token, or an unconfirmed server registration. An empty
        // token after fetching cancels the upload. Only the token change sets tokenCambiado to 1,
        // which is sent as ACTUALIZARTOKEN together with the previous token.
        broadcastProgress();
        regId = getRegId();
        String regIdAnterior = getPreviousRegId();
        String versionApp = getAppVersion();
        boolean actualizarToken = false;
        int tokenCambiado = 0;
        if (!Utilidades.getAppVersionCode(context).equals(versionApp)) {
            saveAppVersion(context);
            actualizarToken = true;
        }

        if (!regId.equals(regIdAnterior) && !"".equals(regId) && !"".equals(regIdAnterior)) {
            actualizarToken = true;
            tokenCambiado = 1;
        }
        // A missing token is fetched here, which also stores it and updates regId for the checks
        // below.
        if ("".equals(regId)){
            fetchToken();
            actualizarToken = true;
        }
        if (!isRegIdInServer()) {
            actualizarToken =true;

        }
        // Without a token there is nothing to send, e.g. when fetchToken failed and left regId
        // null or empty.
        if (regId == null || "".equals(regId)) {
            actualizarToken = false;
        }

        if (actualizarToken) {
            sendRegIdToServer(tokenCambiado,regIdAnterior);
        }
    }
    /**
     * Reads the token from Firebase and stores it together with the app version; any failure is
     * logged and broadcast as an error.
     */
    private void fetchToken(){
        try {
            regId = FirebaseInstanceId.getInstance().getToken();
            saveRegId(context, regId);
        } catch (Exception ex) {
            Utilidades.logException(ex);
            broadcastError();
        }
    }

    /**
     * Difundir el estado de error
     */
    private void broadcastError() {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qefamilia.RegistroService.ERROR");
        sendBroadcast(intent);
        // Clearing REGIDINSERVER makes the next register call attempt an upload again.
        setRegIdInServer(false);
    }

    /**
     * Difundir el estado de finalizado
     */
    private void broadcastFinish() {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qefamilia.RegistroService.FIN");
        sendBroadcast(intent);
    }

    /**
     * Difundir el estado de proceso
     */
    private void broadcastProgress() {
        Intent intent = new Intent();
        intent.setAction("com.ralvitro.qefamilia.RegistroService.PROGRESO");
        sendBroadcast(intent);
    }

    /**
     * Limpiar y dar de baja el REGID
     */
    private void clearRegistration() {
        saveRegId(context, "");
        setRegIdInServer(false);
    }

    /**
     * Proceso principal de borrar la configuraciones del PUSH y REGID
     */
    private void unregister() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException ex) {
            Log.d("Error unregister", "error", ex);
        }
        // The instance id is gone, so this service instance drops its regId and local records are cleared.
        regId = null;
        if (TextUtils.isEmpty(regId)) {
            clearRegistration();
            Log.d("RegisterActivity", "successfully unregistered");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Session values are reloaded for every intent; the parent id comes from the ID
        // preference, and the user type is always 0.
        context = this;
        Bundle extras = intent.getExtras();
        String metodo = "";
        SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        cid = prefs.getInt("CID", 0);
        idEsquema = prefs.getInt("IDESQUEMA", 0);
        servletUrl = prefs.getString("URLSERVLETS", "");
        idPadre = prefs.getLong("ID", 0);
        tipoUsuario =0;

        if (extras != null) {
            metodo = extras.getString("METODO");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            foreground = true;
        }
        if(foreground){
            // From Android O the service calls startForeground with id 103 and an ongoing
            // notification while it works; stopForeground in the finally block removes it.
            startForeground(103, createForegroundNotification());
        }
        try{
            // Any non-empty METODO value selects unregistration; its content is not otherwise
            // checked.
            if (metodo != null && !"".equals(metodo)) {
                unregister();
            } else {
                register();
            }
        }catch (Exception e){
            // Los errores se ignoran: el servicio termina igualmente difundiendo el fin
        } finally {
            if(foreground) {
                stopForeground(true);

            }
                broadcastFinish();
        }

    }

    /**
     * Salvar la versión de la app
     */
    private void saveAppVersion(Context context) {
        final SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("VERSIONAPP", Utilidades.getAppVersionCode(context));
        editor.apply();
    }

    /**
     * Salva el REGID en las preferencias juntamente con la versión de la app
     */
    private void saveRegId(Context context, String regId) {
        final SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        editor.putString("VERSIONAPP", Utilidades.getAppVersionCode(context));
        editor.apply();
    }

    /**
     * Envia el Registration Id a los servidores
     */
    private void sendRegIdToServer(int actualizarToken ,String regIdAnterior) {
        JSONParser jsonParser = null;
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject response;
        params.put("OS", "android");
        params.put("regId", regId);
        params.put("IDPADRE", String.valueOf(idPadre));
        params.put("TIPOUSUARIO", String.valueOf(tipoUsuario));
        params.put("IDESQUEMA", String.valueOf(idEsquema));
        params.put("DEVICENAME", Utilidades.getDeviceName());
        params.put("METODO", "SETANDROIDFIRE");
        params.put("VERSION", Utilidades.getAppVersionCode(this));
        params.put("SDKVERSION", String.valueOf(Build.VERSION.SDK_INT));
        // Carries tokenCambiado, 0 or 1, and TOKENBD carries the token last confirmed by the
        // server, which may be empty.
        params.put("ACTUALIZARTOKEN", String.valueOf(actualizarToken));
        params.put("TOKENBD", regIdAnterior);
        JSONObject json = new JSONObject(params);

        try {
            jsonParser = new JSONParser();
            // The endpoint is the stored servlet base with GCMNotification appended directly, so
            // the stored base must already end with whatever separator the path needs.
            response = jsonParser
                    .makeHttpRequest(servletUrl+ "GCMNotification",
                            "POST", json);
            // Only EXITO equal to 1 counts as success. Any other value, a null or empty response,
            // or a missing EXITO field (which throws JSONException) ends in an error broadcast
            // with REGIDINSERVER false.
            if (response != null && response.length() > 0) {
                if (response.getInt("EXITO") == 1) {
                    saveRegIdInServer(context, true);
                } else {
                    saveRegIdInServer(context, false);
                    broadcastError();
                }
            } else {
                broadcastError();
            }

        } catch (JSONException | IOException e) {
            Utilidades.logException(e);
            broadcastError();

        }
    }


    /**
     * Guardar si esta o no dado de alta en el servidor
     */
    private void setRegIdInServer(boolean registered) {
        final SharedPreferences prefs = getSharedPreferences("MisPreferenciasQe",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("REGIDINSERVER", registered);
        editor.apply();
    }

    private Notification createForegroundNotification() {
        // The same channel id is passed to NotificationHelper on Android O and to the builder, so
        // the notification is built for that channel.
        String id = "qualitasId";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.createNotificationChannel(id);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);
        notificationBuilder.setOngoing(true);
        String title = "Actualizando";
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText((CharSequence) "Estamos actualizando algunos datos");
        notificationBuilder.setSmallIcon(R.drawable.ic_action_refresh);

        notificationBuilder.setTicker(title);
        return  notificationBuilder.build();
    }
}
