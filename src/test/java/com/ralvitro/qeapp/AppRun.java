/*
 * Drives one full pass through the app under Robolectric and prints the text of each screen it
 * reaches: splash, login, the activation-code screen, then the menu once login has finished. The
 * activation screen's result is handed back to the login activity by hand, and the host is stopped
 * in a finally block, so this happens even when a step throws.
 */
package com.ralvitro.qeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvitro.qeapp.activities.CodigoActivacionActivity;
import com.ralvitro.qeapp.activities.LoginActivity;
import com.ralvitro.qeapp.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README: mvn -B -q test -Dtest=AppRun): the stand-in server, the launcher activity and the host's
 * part; prints each screen. A first run activates with -Dcodigo (QE2026) and logs in as -Dusuario / -Dpassword.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private final AppHost host = new AppHost();

    private void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + AppHost.texts(activity));
    }

    @Test
    public void run() throws Exception {
        try {
            System.out.println("Servidor: " + host.server.url());
            show(host.launch(new Intent(host.app(), SplashActivity.class)));
            LoginActivity login = host.follow(LoginActivity.class);
            show(login);
            // The intent is kept because receiveResult below must be given the same intent the
            // login screen started, so the result matches that request.
            Intent codeIntent = host.nextActivity();
            CodigoActivacionActivity activation = host.launch(codeIntent);
            host.runServices();
            AppHost.type(activation, R.id.txtCodigoAct, System.getProperty("codigo", "QE2026"));
            show(activation);
            // Choosing the menu item sends the typed code; the toast it leaves is printed next.
            shadowOf(activation).clickMenuItem(R.id.action_activacion);
            System.out.println("(aviso) " + AppHost.lastToast());
            // Robolectric does not pass results between activities by itself, so the activation
            // screen's result intent is fed to the login screen as an OK result.
            shadowOf(login).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(activation).getResultIntent());
            AppHost.type(login, R.id.TxtNombre, System.getProperty("usuario", "profesor"));
            AppHost.type(login, R.id.TxtPassword, System.getProperty("password", "Profe2026"));
            show(login);
            login.findViewById(R.id.BtnLogin).performClick();
            // Login counts as done once the preferences hold a nonzero ID, because getLong returns
            // the default 0 while none is stored.
            host.waitUntil(() -> login.getSharedPreferences("MisPreferenciasQe", 0).getLong("ID", 0) != 0);
            host.runServices();
            // A second run picks up services started during the first, before the menu activity is
            // followed.
            host.runServices();
            show(host.follow(MenuActivity.class));
        } finally {
            // Runs even when an assertion or a wait fails, so each run ends by stopping the host.
            host.stop();
        }
    }
}
