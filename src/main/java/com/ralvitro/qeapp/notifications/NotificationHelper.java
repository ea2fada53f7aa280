package com.ralvitro.qeapp.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralvitro.qeapp.R;

/**
 * Crea el canal de notificaciones de la app (Android O y posteriores) y las notificaciones que lo usan.
 */
public class NotificationHelper {

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void createNotificationChannel(String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(id, "QE", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /** Una notificación del canal de la app que abre pendingIntent al pulsarla y se cierra entonces. */
    public NotificationCompat.Builder getNotificationBuilder(String title, String text, PendingIntent pendingIntent) {
        String id = "qualitasId";
        createNotificationChannel(id);
        return new NotificationCompat.Builder(context, id)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }
}
