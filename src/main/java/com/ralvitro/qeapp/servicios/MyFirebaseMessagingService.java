/*
 * Receives push messages and turns data-only payloads into local actions and, for some types, a
 * visible notification. onMessageReceived resolves the database controller and reads the data
 * fields. When the NOTIPUSH preference allows, it passes them to processNotification. That method
 * flags a refresh, maps the type to a title, checks that the stored session preferences are
 * complete, runs the per-type action and hands off to showNotification. showNotification builds an
 * SDK-dependent notification that opens ResultActivity, posts it, and starts MensajesServicios if
 * that service is not already running. Preferences and the database controller are held in fields
 * set by onMessageReceived and used by the later steps.
 */
package com.ralvitro.qeapp.servicios;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.activities.ResultActivity;
import com.ralvitro.qeapp.model.NotificationPackage;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.notifications.NotificationHelper;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    SqlLiteServicioController sqlController;
    Context context;
    /**
     * Shared app data, taken from the application singleton when the service object is created; it
     * supplies the database controller and the current CID used for sender lookups.
     */
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){

        try {
            context = this;
            if (context  == null) {
                context  = getApplicationContext();
            }
            // A failure here is only logged, leaving sqlController as it was, which may still be
            // null.
            sqlController = traspasoDatos.getDbController(context);
        } catch (Exception e1) {
            Log.e("[DOSA]", "MyFirebaseMessagingService -> " + e1.getMessage());
        }
        String titulo=null,tiponotificacion=null,idmensaje=null,idremitente=null, tiporemitente="";
        this.preferences = getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        // A payload with a notification part is only logged; its data fields are read only when
        // there is no notification part.
        if (remoteMessage.getNotification() != null ) {
            //Obtenemos el título y el texto
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Log.d("android-fcm", "NOTIFICACION RECIBIDA");
            Log.d("android-fcm", "Título: " + title);
            Log.d("android-fcm", "Texto: " + body);
        } else if (remoteMessage.getData() != null) {
            //Obtenemos el contenido y los datos del remitente
            titulo=remoteMessage.getData().get("contenido");
            tiponotificacion=remoteMessage.getData().get("tiponotificacion");
            idmensaje=remoteMessage.getData().get("idmensaje");
            idremitente=remoteMessage.getData().get("idremitente");
            tiporemitente= remoteMessage.getData().get("tiporemitente");
            // Push handling is on unless NOTIPUSH was stored as false; with it off, the data is
            // only logged, and nothing is stored, run or shown.
            if(preferences.getBoolean("NOTIPUSH",true)){
                processNotification(titulo,tiponotificacion,idmensaje,idremitente,tiporemitente);
            }

            Log.d("android-fcm", "NOTIFICACION RECIBIDA");
            Log.d("android-fcm", "Título: " + titulo);
            Log.d("android-fcm", "tiponotificacion: " + tiponotificacion);
        }
    }

    /**
     * Sets the refresh flag, then derives the title and text from the type. For types 100 to 103,
     * and for any unknown type, the title becomes empty, so their action still runs but
     * showNotification returns before posting. Type 3 moves the received content into the text and
     * uses a fixed title. A missing type becomes 10145 with its own title.
     */
    private void processNotification(String titulo,String tiponotificacion,String idmensaje,String idremitente,String tiporemitente) {
        String texto ="";
        int cid, idEsquema,year;
        Long idPadre;
        String urlServlets;
        editor = preferences.edit();
        // REFRESCAR is raised before any check, so it is set even when the session check below
        // ends processing.
        editor.putBoolean("REFRESCAR", true);
        editor.apply();

        if(tiponotificacion != null){
            switch (tiponotificacion){
                case "103":
                case "102":
                case "101":
                case "100":
                    // These system types use the controller in the action switch below, so one is
                    // created here if the earlier lookup left it null.
                    if (sqlController == null) {
                        this.sqlController = new SqlLiteServicioController(this);
                    }
                    titulo = "";
                    break;
                case "3":
                    texto = titulo;
                    titulo = "Nuevo mensaje";
                    break;
                default:
                    titulo = "";
                    break;
            }
        }else{
            // A payload without a type is treated as the numeric type 10145, so it can also serve
            // as the notification id later.
            tiponotificacion=String.valueOf(10145);
            titulo = "Nueva notificación";
        }
        idEsquema = preferences.getInt("IDESQUEMA", 0);
        cid = preferences.getInt("CID", 0);
        year = preferences.getInt("YEAR", 0);
        urlServlets = preferences.getString("URLSERVLETS", "");
        idPadre = preferences.getLong("IDPADRE", 0);
        // All five session values must be present and positive, e.g. a stored CID of 0 stops here.
        // In that case no action runs and no notification is shown.
        if(idEsquema <= 0 || "".equals(urlServlets) || year <= 0 || cid <= 0 || idPadre <= 0){
            return;
        }else{
            // Acciones asociadas al tipo de notificación
            switch (tiponotificacion){
                case "3":
                    sqlController.purgeMensajesAntiguos();
                    break;
                case "100":
                    sqlController.isDatabaseValid();
                    break;
                case "101":
                    sqlController.hasValidSchema();
                    break;
                case "102":
                    Utilidades.clearCache(getApplicationContext());
                    break;
                case "103":
                    // Type 103 only stores a CLEAR_PREFERENCES marker, written with commit so it
                    // is on disk before the method continues.
                    getApplicationContext().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE)
                            .edit().putInt("CLEAR_PREFERENCES",1).commit();
                    break;
                default:
                    break;
            }
            showNotification(tiponotificacion,texto,titulo,idmensaje,idremitente,tiporemitente);
        }
    }

    /**
     * Returns without posting when the type or title is empty. The notification id and the
     * PendingIntent request code are the same number, mId, derived from the type and, when
     * present, the message id.
     */
    private void showNotification(String tiponotificacion,String texto, String title ,String idmensaje,String idremitente,String tiporemitente) {
        if ("".equals(tiponotificacion)){
            return;
        }
        if("".equals(title)){
            return;
        }
        String idtiponotificacion =tiponotificacion;
        Bundle args = new Bundle();
        NotificationPackage notificationPackage = new NotificationPackage(true);
        notificationPackage.setTipoNotificacion(tiponotificacion);
        if(idmensaje!=null && !"".equals(idmensaje)){
            notificationPackage.setIdMensaje(idmensaje);
        }
        args.putSerializable("NOTIFICACION_PKG",notificationPackage);

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtras(args);

        int mId;
        PendingIntent pendingIntent;
        if(idmensaje!=null && !"".equals(idmensaje)){
            // The message id is reduced modulo 9999999 and its digits are appended to the type.
            // E.g. type 3 with message 12345678 gives 12345678 % 9999999 = 2345679, so the id is
            // 32345679. Messages of one type get different ids unless their ids match modulo
            // 9999999.
            mId = (int) Long.parseLong(tiponotificacion+String.valueOf(Long.parseLong(idmensaje) % 9999999L));
            // FLAG_ONE_SHOT lets this PendingIntent be used only once.
            pendingIntent = PendingIntent.getActivity(this, mId, intent, PendingIntent.FLAG_ONE_SHOT);
            idtiponotificacion = tiponotificacion+idmensaje;
        }else{
            // Without a message id, the type alone is the id, so a later notification of the same
            // type replaces the earlier one.
            mId=Integer.parseInt(tiponotificacion);
            pendingIntent = PendingIntent.getActivity(this, mId, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        // The action is the type joined with the message id, e.g. "3" and "12345678" give
        // "312345678", or the type alone when there is no message id.
        intent.setAction(idtiponotificacion);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ResultActivity.class);
        stackBuilder.addNextIntent(intent);

        NotificationCompat.Builder notificationBuilder = null;

        // En los mensajes nuevos se muestra el nombre del remitente
        switch (tiponotificacion){
            case "3":
                // For new messages, the sender's name is looked up by the current CID, sender id
                // and sender type; an empty result keeps the generic title.
                String direccionMensaje = sqlController.getDireccionNombre(traspasoDatos.getCID(),idremitente, tiporemitente);
                if(!"".equals(direccionMensaje)){
                    title = "Nuevo mensaje de: " + direccionMensaje;
                }
                break;
            default:
                break;
        }



        // From Android O the builder comes from NotificationHelper with title, text and intent,
        // and up to KitKat a BigTextStyle notification is built here. In between, devices whose
        // name contains xiaomi get the same BigTextStyle layout from buildCompatNotification, and
        // others get an InboxStyle with the text as its single line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationBuilder = notificationHelper.getNotificationBuilder(title, texto, pendingIntent);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //Creamos la notificación
            notificationBuilder = new NotificationCompat.Builder(this, "");

            //Le ponemos el ícono
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

            notificationBuilder.setColor(Color.WHITE);

            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setShowWhen(true);

            notificationBuilder.setWhen(System.currentTimeMillis());
            // The title doubles as the group key, and each notification is marked as the summary
            // of its group.
            notificationBuilder.setGroup(title);
            notificationBuilder.setGroupSummary(true);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText((CharSequence) texto);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(texto);
            notificationBuilder.setStyle(bigTextStyle);
        } else {
            if (Utilidades.getDeviceName().toLowerCase().contains("xiaomi")) {
                notificationBuilder = buildCompatNotification(title, pendingIntent,texto);
            }else {
                //Creamos la notificación
                notificationBuilder = new NotificationCompat.Builder(this, "");

                //Le ponemos el ícono
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

                notificationBuilder.setColor(Color.WHITE);

                notificationBuilder.setAutoCancel(true);

                notificationBuilder.setShowWhen(true);

                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setGroup(title);
                notificationBuilder.setGroupSummary(true);

                notificationBuilder.setContentIntent(pendingIntent);
                // In this branch the title and text are set only through the InboxStyle, not as
                // the builder's own content title and text.
                NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
                bigTextStyle.setBigContentTitle(title);
                bigTextStyle.addLine(texto);

                notificationBuilder.setStyle(bigTextStyle);
            }
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (idmensaje != null && idmensaje!=""){
                manager.notify(mId /* ID of notification */, notificationBuilder.build());
            }else{
                manager.notify(mId /* ID of notification */, notificationBuilder.build());
            }
        } else {
            if (idmensaje != null && idmensaje!=""){
                manager.notify(mId /* ID of notification */, notificationBuilder.build());
            }else{
                manager.notify(mId /* ID of notification */, notificationBuilder.build());
            }
        }
		//lanzar sevicio de mensajes
        if(!Utilidades.isServiceRunning(MensajesServicios.class,this)){
            Intent msjIntent = new Intent(this, MensajesServicios.class);

            msjIntent.putExtra("CID",this.preferences.getInt("CID",0));
            msjIntent.putExtra("YEAR",this.preferences.getInt("YEAR",0));
            msjIntent.putExtra("IDESQUEMA",this.preferences.getInt("IDESQUEMA",0));
            // This extra reads the ID preference, whereas processNotification checks IDPADRE.
            msjIntent.putExtra("ID",this.preferences.getLong("ID",0));
            msjIntent.putExtra("URLSERVLETS",this.preferences.getString("URLSERVLETS",""));

            msjIntent.putExtra("IDMENSAJEMAX","0");
            msjIntent.putExtra("RECARGA",true);
            msjIntent.putExtra("METODO","FGETBANDEJAENTRADATUTOR");
            msjIntent.putExtra("RECIENTES",1);
            msjIntent.putExtra("CURRENT_PAGE",1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(msjIntent);
            }else{
                startService(msjIntent);
            }


        }

    }

    /**
     * Get custom notification for miui devices
     */
    private NotificationCompat.Builder buildCompatNotification(String title, PendingIntent intent,String texto) {
        // Same settings as the KitKat branch of showNotification: white-tinted launcher icon,
        // auto-cancel, current timestamp, title as group key and summary, and the text as both
        // content text and expanded text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setColor(Color.WHITE);
        builder.setAutoCancel(true);
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setGroup(title);
        builder.setGroupSummary(true);
        builder.setContentIntent(intent);
        builder.setContentTitle(title);
        builder.setContentText((CharSequence) texto);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(texto);

        builder.setStyle(bigTextStyle);
        return builder;
    }


}
