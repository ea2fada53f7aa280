/*
 * Chooses the first screen from the saved session. onCreate copies the stored login values from
 * SharedPreferences into the shared TraspasoDatos, then either queues the session check or calls
 * openMainScreen at once. The check's error listener also ends in openMainScreen, which picks
 * login, menu or update screen and finishes this activity. Device registration is queued beside
 * the check as a separate request and only records REGIDINSERVER when the server confirms it.
 */
package com.ralvitro.qeapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralvitro.qeapp.activities.ActualizacionRequeridaActivity;
import com.ralvitro.qeapp.activities.LoginActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.PoliticaPrivacidadActivity;
import com.ralvitro.qeapp.model.Clave;
import com.ralvitro.qeapp.model.PoliticaPrivacidad;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pantalla de inicio. Sin sesión guardada abre el login; con ella comprueba el acceso (COMPROBARACCESO),
 * reenvía el dispositivo si falta en el servidor (SETANDROIDFIRE) y abre el menú, o la actualización
 * requerida cuando la clave de activación pide una versión mayor, y la política de privacidad sin aceptar.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Session values read in onCreate; 0 and empty strings mean nothing was stored, and
     * openMainScreen treats idUsuario 0 as no logged-in user.
     */
    Integer idEsquema = 0, cid = 0, year = 0;
    Long idUsuario = 0L;
    String usuario = "", password = "", nombreUsuario = "";
    Context activityContext;
    TraspasoDatos activity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Base URL that servlet names such as UsuariosServlet are appended to; when it is empty,
     * openMainScreen opens login.
     */
    private String urlServlets = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activityContext = this;
        // The TraspasoDatos held by AppController, so the session values set below are kept
        // outside this activity.
        activity = AppController.getInstance().getTraspasoDatos();
        preferences = getSharedPreferences("MisPreferenciasQe", MODE_PRIVATE);

        usuario = preferences.getString("USUARIO", "");
        password = preferences.getString("PASSWORD", "");
        nombreUsuario = preferences.getString("NOMBRE", "");
        idUsuario = preferences.getLong("ID", 0L);
        year = preferences.getInt("YEAR", 0);
        cid = preferences.getInt("CID", 0);
        idEsquema = preferences.getInt("IDESQUEMA", 0);
        urlServlets = preferences.getString("URLSERVLETS", "");
        // Set before the branch, so the URL reaches TraspasoDatos even when the login screen
        // follows.
        activity.setURLSERVLETS(urlServlets);

        // Both a saved user and a server URL are needed for the check; otherwise openMainScreen
        // decides straight from idUsuario and urlServlets.
        if (Utilidades.hasSavedUser(this) && !"".equals(urlServlets)) {
            activity.setIDUSUARIO(idUsuario);
            activity.setCID(cid);
            activity.setYEAR(year);
            activity.setIDESQUEMA(idEsquema);
            activity.setUSUARIO(usuario);
            activity.setPASSWORD(password);
            activity.setNOMBRE(nombreUsuario);
            activity.setASISTENCIA(preferences.getInt("ASISTENCIA", 0));
            activity.setREGID(preferences.getString("regId", ""));
            // Sent only for a known regId that is not yet confirmed; the flag is set only when the
            // server answers EXITO 1, so a failed registration is tried again on the next start.
            if (!"".equals(activity.getREGID()) && !preferences.getBoolean("REGIDINSERVER", false)) {
                registrarDispositivo(activity.getREGID());
            }
            validarSesion();
        } else {
            openMainScreen();
        }
    }

    private void validarSesion() {
        // Fixed Locale.ITALY keeps the dd/MM/yyyy HH:mm:ss text independent of the device locale;
        // the timestamp goes to SessionValidationListener.
        String fechaValidacion = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY).format(new Date());
        AccessCheckRequest request = new AccessCheckRequest(this, Request.Method.POST, urlServlets + "UsuariosServlet",
                new SessionValidationListener(this, fechaValidacion), new SessionValidationErrorListener(this));
        // The reply arrives asynchronously, so onCreate returns before any next screen is chosen.
        AppController.getInstance().addToRequestQueue(request, "tag_comprobar_acceso");
    }

    private void registrarDispositivo(String regId) {
        DeviceRegistrationRequest request = new DeviceRegistrationRequest(this, Request.Method.POST, urlServlets + "GCMNotification",
                response -> {
                    try {
                        // Bad JSON or a missing EXITO key is caught and logged, leaving
                        // REGIDINSERVER false.
                        if (new JSONObject((String) response).getInt("EXITO") == 1) {
                            preferences.edit().putBoolean("REGIDINSERVER", true).apply();
                        }
                    } catch (Exception e) {
                        Utilidades.logException(e);
                    }
                }, Utilidades::logException, regId);
        AppController.getInstance().addToRequestQueue(request, "tag_registro_dispositivo");
    }

    void openMainScreen() {
        // Incoming extras are forwarded to the menu or login; an empty Bundle stands in when the
        // intent has none.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (idUsuario != 0L && !"".equals(urlServlets)) {
            // Activation key looked up in the local database by the stored CLAVEACTIVACION name
            // and the center id.
            Clave clave = activity.getDbController(this).getClaveByNombre(preferences.getString("CLAVEACTIVACION", ""), cid);
            // A key asking for a higher version than the installed one, e.g. VERSION 12 against
            // versionCode 11, opens the update screen instead of the menu; parseInt throws if the
            // version code is not all digits.
            if (clave != null && clave.getVERSION() != null
                    && clave.getVERSION() > Integer.parseInt(Utilidades.getAppVersionCode(this))) {
                startActivity(new Intent(this, ActualizacionRequeridaActivity.class));
            } else {
                startActivity(new Intent(this, MenuActivity.class).putExtras(extras));
                // Started after the menu so the policy screen lands on top of it; a missing policy
                // or a null Aceptada skips it.
                PoliticaPrivacidad politica = Utilidades.getPrivacyPolicy(this);
                if (politica != null && politica.getAceptada() != null && politica.getAceptada() == 0) {
                    startActivity(new Intent(this, PoliticaPrivacidadActivity.class));
                }
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtras(extras));
        }
        // Runs on every branch, so Back never returns to the splash.
        finish();
    }
}
