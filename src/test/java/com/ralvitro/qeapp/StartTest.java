package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralvitro.qeapp.activities.ActualizacionRequeridaActivity;
import com.ralvitro.qeapp.activities.CambioPasswordActivity;
import com.ralvitro.qeapp.activities.CodigoActivacionActivity;
import com.ralvitro.qeapp.activities.LoginActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.PoliticaPrivacidadActivity;
import com.ralvitro.qeapp.activities.SolicitaPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs S1-S9 from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    private SharedPreferences prefs() {
        return host.app().getSharedPreferences("MisPreferenciasQe", 0);
    }

    /** S1 without a session and S2: Splash -> Login -> activation code screen; the keys come from the server. */
    private LoginActivity activate(String code) throws Exception {
        host.launch(new Intent(host.app(), SplashActivity.class));
        LoginActivity login = host.follow(LoginActivity.class);
        Intent codeIntent = host.nextActivity();
        CodigoActivacionActivity activation = host.launch(codeIntent);
        host.runServices();
        AppHost.type(activation, R.id.txtCodigoAct, code);
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        assertTrue(activation.isFinishing());
        shadowOf(login).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(activation).getResultIntent());
        return login;
    }

    private void typeLogin(LoginActivity login, String user, String password) {
        AppHost.type(login, R.id.TxtNombre, user);
        AppHost.type(login, R.id.TxtPassword, password);
        login.findViewById(R.id.BtnLogin).performClick();
    }

    /** S3: login; the address book and push registration run; the menu opens. */
    private MenuActivity firstRun(String user, String password) throws Exception {
        LoginActivity login = activate("QE2026");
        typeLogin(login, user, password);
        host.waitUntil(() -> prefs().getLong("ID", 0) != 0);
        host.runServices();
        host.runServices();
        MenuActivity menu = host.follow(MenuActivity.class);
        host.startedActivities();
        return menu;
    }

    private String snackbar(Activity activity) {
        host.idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void s2_activationRejectsUnknownCodeAndStoresServerAddress() throws Exception {
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.follow(LoginActivity.class);
        CodigoActivacionActivity activation = host.launch(host.nextActivity());
        host.runServices();
        AppHost.type(activation, R.id.txtCodigoAct, "NOEXISTE");
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        assertEquals(host.app().getString(R.string.clavenovalida), AppHost.lastToast());
        assertFalse(activation.isFinishing());
        AppHost.type(activation, R.id.txtCodigoAct, "QE2026");
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        assertEquals(host.server.url() + "WebApp/", prefs().getString("URLSERVLETS", ""));
        assertEquals("QE2026", prefs().getString("CLAVEACTIVACION", ""));
    }

    @Test
    public void s3_s8_loginReachesMenuAndRegistersDevice() throws Exception {
        MenuActivity menu = firstRun("profesor", "Profe2026");
        assertTrue(AppHost.texts(menu).contains("Ana García López"));
        assertEquals(10L, prefs().getLong("ID", 0));
        assertFalse(prefs().getString("regId", "").isEmpty());
        assertTrue(prefs().getBoolean("REGIDINSERVER", false));
    }

    @Test
    public void s3_wrongPasswordAndRefusedKeysStayOnLogin() throws Exception {
        LoginActivity login = activate("QE2026");
        typeLogin(login, "profesor", "Mala1234");
        host.waitUntil(() -> snackbar(login) != null);
        assertEquals(login.getString(R.string.errornombreusuariopass), snackbar(login));
        assertEquals(0L, prefs().getLong("ID", 0));

        AppHost.type(login, R.id.TxtCodigoCentro, "QEBAJA");
        typeLogin(login, "profesor", "Profe2026");
        assertEquals(login.getString(R.string.errorappnoactiva), AppHost.lastToast());
        AppHost.type(login, R.id.TxtCodigoCentro, "QEMANT");
        login.findViewById(R.id.BtnLogin).performClick();
        assertTrue(AppHost.lastToast().startsWith("Estamos realizando tareas de mantenimiento"));
    }

    @Test
    public void s4_forcedPasswordChangeThenMenu() throws Exception {
        LoginActivity login = activate("QE2026");
        typeLogin(login, "nuevo", "Temporal1");
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        Intent changeIntent = host.nextActivity();
        CambioPasswordActivity change = host.launch(changeIntent);
        AppHost.type(change, R.id.txtNewPass, "Nueva.2026");
        AppHost.type(change, R.id.txtConfirmPass, "Nueva.2026");
        shadowOf(change).clickMenuItem(R.id.action_changepassword);
        host.waitUntil(change::isFinishing);
        shadowOf(login).receiveResult(changeIntent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(23L, prefs().getLong("ID", 0));
        host.runServices();
        host.runServices();
        assertNotNull(host.follow(MenuActivity.class));
    }

    @Test
    public void s5_askForPassword() throws Exception {
        LoginActivity login = activate("QE2026");
        login.findViewById(R.id.txtSoliPass).performClick();
        Intent askIntent = host.nextActivity();
        SolicitaPasswordActivity ask = host.launch(askIntent);
        AppHost.type(ask, R.id.txtUsuarioSolicitaPass, "profesor");
        shadowOf(ask).clickMenuItem(R.id.action_solicitapass);
        assertEquals(ask.getString(R.string.solfaltandatos), snackbar(ask));
        AppHost.type(ask, R.id.txtDniSolicitaPass, "12345678Z");
        shadowOf(ask).clickMenuItem(R.id.action_solicitapass);
        host.waitUntil(ask::isFinishing);
        shadowOf(login).receiveResult(askIntent, Activity.RESULT_OK, shadowOf(ask).getResultIntent());
        assertEquals(login.getString(R.string.solpassresult2), snackbar(login));
    }

    @Test
    public void s1_s6_storedSessionChecksAccessAndShowsPolicyUntilAccepted() throws Exception {
        firstRun("jlopez", "Lengua2026");
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        PoliticaPrivacidadActivity policy = host.follow(PoliticaPrivacidadActivity.class);
        host.waitUntil(() -> AppHost.texts(policy).contains("Colegio Los Olivos"));
        policy.findViewById(R.id.btnAceptarPolitica).performClick();
        host.waitUntil(policy::isFinishing);
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        java.util.List<String> started = host.startedActivities();
        assertTrue(started.contains(".activities.MenuActivity"));
        assertFalse(started.contains(".activities.PoliticaPrivacidadActivity"));
    }

    @Test
    public void s1_accessRefusedWipesSession() throws Exception {
        firstRun("profesor", "Profe2026");
        prefs().edit().putInt("CID", 99).commit();
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), host.nextActivity().getComponent().getClassName());
        assertEquals(0L, prefs().getLong("ID", 0));
    }

    @Test
    public void s7_keyAskingNewerVersionRequiresUpdate() throws Exception {
        LoginActivity login = activate("QEVIEJA");
        typeLogin(login, "profesor", "Profe2026");
        host.waitUntil(() -> prefs().getLong("ID", 0) != 0);
        host.launch(new Intent(host.app(), SplashActivity.class));
        ActualizacionRequeridaActivity update = host.follow(ActualizacionRequeridaActivity.class);
        assertTrue(AppHost.texts(update).contains("desactualizada"));
    }

    @Test
    public void s9_menuBackTwiceAndLogout() throws Exception {
        MenuActivity menu = firstRun("profesor", "Profe2026");
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        menu = host.launch(new Intent(host.app(), MenuActivity.class));
        android.widget.ListView drawer = menu.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        MenuActivity m = menu;
        host.waitUntil(m::isFinishing);
        assertEquals(0L, prefs().getLong("ID", -1));
        assertEquals(Intent.CATEGORY_HOME, host.nextActivity().getCategories().iterator().next());
        host.launch(new Intent(host.app(), SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), host.nextActivity().getComponent().getClassName());
    }
}
