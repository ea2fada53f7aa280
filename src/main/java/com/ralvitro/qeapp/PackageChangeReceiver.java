/*
 * Reacts to each broadcast it receives by running migration work chosen by this app's own
 * installed versionCode, then starting the update service and, if it is not already running, the
 * registration service. onReceive first loads the SQLCipher native libraries, opens the private
 * preferences file and gets the shared data holder and its database controller, so every branch of
 * the switch can use them. The update service takes CID, YEAR, IDESQUEMA, IDPADRE and URLSERVLETS
 * from those preferences, with defaults when a key is absent.
 */
package com.ralvitro.qeapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.servicios.ActualizarServicio;
import com.ralvitro.qeapp.servicios.RegistroService;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;
import com.ralvitro.qeapp.utilidades.Utilidades;

import net.sqlcipher.database.SQLiteDatabase;

public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Taken from the AppController singleton in onReceive: a host may create the receiver before
     * the application's onCreate, when the singleton is still null.
     */
    TraspasoDatos traspasoDatos;
    SqlLiteServicioController dbController;
    private SharedPreferences preferencias;

    public PackageChangeReceiver() {
    }

    /**
     * Reads the versionCode of this app's own package; when the package manager cannot find it,
     * the result is -1, which matches no case, so onReceive falls into default and only starts the
     * services with BORRAFOTOS 0.
     */
    private int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = -1;

        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Se devuelve -1
        }

        return versionCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The native libraries have to be loaded before any encrypted database is opened, so this
        // runs ahead of getting the database controller.
        SQLiteDatabase.loadLibs(context);
        preferencias = context.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);
        traspasoDatos = AppController.getInstance().getTraspasoDatos();
        dbController = traspasoDatos.getDbController(context);

        // Tareas de migración según el versionCode instalado
        int versionCode = getVersionCode(context);
        // Cases 113 and 90 share one branch and 82 has its own; both run migration work in try and
        // start the services in finally, so a failed step never stops the services from starting.
        switch (versionCode) {
            case 113:
            case 90:
                try {
                    // Credentials are cleared only when no CONSULTA or MODIFICA value is stored
                    // but both USUARIO and PASSWORD are. For example, with both set and the other
                    // two absent, both are emptied in preferences and in traspasoDatos.
                    if (preferencias.getString("CONSULTA", "").isEmpty() && preferencias.getString("MODIFICA", "").isEmpty() && !preferencias.getString("USUARIO", "").isEmpty() && !preferencias.getString("PASSWORD", "").isEmpty()) {
                        SharedPreferences.Editor editor = preferencias.edit();
                        editor.putString("USUARIO", "");
                        editor.putString("PASSWORD", "");
                        editor.apply();
                        traspasoDatos.setUSUARIO("");
                        traspasoDatos.setPASSWORD("");
                    }
                    // This inner try keeps a failing schema recreation to a printed message, so it
                    // never reaches the outer catch that logs exceptions.
                    try {
                        dbController.recreateSchema();
                    } catch (Exception noExiste) {
                        System.out.println("Bd ya creada");
                    }
                } catch (Exception e) {
                    Utilidades.logException(e);
                } finally {
                    Intent actualizacion = new Intent(context, ActualizarServicio.class);
                    actualizacion.putExtra("CID", preferencias.getInt("CID", 0));
                    actualizacion.putExtra("YEAR", preferencias.getInt("YEAR", 0));
                    actualizacion.putExtra("IDESQUEMA", preferencias.getInt("IDESQUEMA", 0));
                    actualizacion.putExtra("IDPADRE", preferencias.getLong("IDPADRE", 0));
                    actualizacion.putExtra("URLSERVLETS", preferencias.getString("URLSERVLETS", ""));
                    actualizacion.putExtra("BORRAFOTOS", 0);
                    // From API 26 (O), a service started while the app may be in the background
                    // has to go through startForegroundService; older releases use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(actualizacion);
                    } else {
                        context.startService(actualizacion);
                    }
                    // The check stops a registration service that is already running from being
                    // started again.
                    if (!Utilidades.isServiceRunning(RegistroService.class, context)) {
                        Intent registro = new Intent(context, RegistroService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(registro);
                        } else {
                            context.startService(registro);
                        }
                    }
                }
                break;
            case 82:
                try {
                    // Upgrades the schema from version 1 to 2; if it fails, the exception is
                    // logged and the finally block still starts the services.
                    dbController.upgradeSchemaTo(1, 2);
                } catch (Exception e1) {
                    Utilidades.logException(e1);
                } finally {
                    Intent actualizacion = new Intent(context, ActualizarServicio.class);
                    actualizacion.putExtra("CID", preferencias.getInt("CID", 0));
                    actualizacion.putExtra("YEAR", preferencias.getInt("YEAR", 0));
                    actualizacion.putExtra("IDESQUEMA", preferencias.getInt("IDESQUEMA", 0));
                    actualizacion.putExtra("IDPADRE", preferencias.getLong("IDPADRE", 0));
                    actualizacion.putExtra("URLSERVLETS", preferencias.getString("URLSERVLETS", ""));
                    actualizacion.putExtra("BORRAFOTOS", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(actualizacion);
                    } else {
                        context.startService(actualizacion);
                    }
                    if (!Utilidades.isServiceRunning(RegistroService.class, context)) {
                        Intent registro = new Intent(context, RegistroService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(registro);
                        } else {
                            context.startService(registro);
                        }
                    }
                }
                break;
            // No migration runs for case 34 or any other code, so the services start directly,
            // without try/finally.
            case 34:
            default:
                Intent actualizacion = new Intent(context, ActualizarServicio.class);
                actualizacion.putExtra("CID", preferencias.getInt("CID", 0));
                actualizacion.putExtra("YEAR", preferencias.getInt("YEAR", 0));
                actualizacion.putExtra("IDESQUEMA", preferencias.getInt("IDESQUEMA", 0));
                actualizacion.putExtra("IDPADRE", preferencias.getLong("IDPADRE", 0));
                actualizacion.putExtra("URLSERVLETS", preferencias.getString("URLSERVLETS", ""));
                // Solo la versión 34 borra las fotos
                actualizacion.putExtra("BORRAFOTOS", versionCode == 34 ? 1 : 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(actualizacion);
                } else {
                    context.startService(actualizacion);
                }
                if (!Utilidades.isServiceRunning(RegistroService.class, context)) {
                    Intent registro = new Intent(context, RegistroService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(registro);
                    } else {
                        context.startService(registro);
                    }
                }
                break;
        }
    }
}
