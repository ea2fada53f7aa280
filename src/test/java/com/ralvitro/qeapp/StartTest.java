/*
 * Exercises the app's start-up jobs under Robolectric, with a fresh host for each test. The splash
 * screen routes to login, activation, the policy, the update screen or the menu, and the tests
 * launch the started intents one at a time. host.activate and host.firstRun bring the app to the
 * login screen or the menu. Afterwards the stored preferences show what a step saved or wiped.
 * Screens that return a result are finished and their result is handed back to login by hand,
 * because the test launched them itself. Waits poll for the next started activity or a snackbar,
 * since replies arrive asynchronously.
 */
package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvitro.qeapp.activities.ActualizacionRequeridaActivity;
import com.ralvitro.qeapp.activities.CambioPasswordActivity;
import com.ralvitro.qeapp.activities.CodigoActivacionActivity;
import com.ralvitro.qeapp.activities.LoginActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.PoliticaPrivacidadActivity;
import com.ralvitro.qeapp.activities.SolicitaPasswordActivity;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs S1-S9 from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Idles first so that a snackbar posted by the step just taken is in the view tree; returns
     * null when none is shown, which waitUntil callers poll on.
     */
    private String snackbar(Activity activity) {
        host.idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void s2_activationRejectsUnknownCodeAndStoresServerAddress() throws Exception {
        // With nothing stored, the splash goes to login and login goes on to the activation
        // screen, which is launched here from its intent.
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.follow(LoginActivity.class);
        CodigoActivacionActivity activation = host.launch(host.nextActivity());
        host.runServices();
        AppHost.type(activation, R.id.txtCodigoAct, "NOEXISTE");
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        // An unknown code is refused with a toast, and the screen stays open for another try.
        assertEquals(host.app().getString(R.string.clavenovalida), AppHost.lastToast());
        assertFalse(activation.isFinishing());
        AppHost.type(activation, R.id.txtCodigoAct, "QE2026");
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        // A known code stores the server's base, its URL plus WebApp/, and the code itself.
        assertEquals(host.server.url() + "WebApp/", host.prefs().getString("URLSERVLETS", ""));
        assertEquals("QE2026", host.prefs().getString("CLAVEACTIVACION", ""));
    }

    @Test
    public void s3_s8_loginReachesMenuAndRegistersDevice() throws Exception {
        MenuActivity menu = host.firstRun("profesor", "Profe2026");
        assertTrue(AppHost.texts(menu).contains("Ana García López"));
        // The stored ID is the one the server gives this account; 0 is the default read when no
        // session was saved.
        assertEquals(10L, host.prefs().getLong("ID", 0));
        // A registration id is stored, and so is the flag saying it reached the server.
        assertFalse(host.prefs().getString("regId", "").isEmpty());
        assertTrue(host.prefs().getBoolean("REGIDINSERVER", false));
        assertFalse(host.startedActivities().contains(".activities.MenuActivity"));
    }

    @Test
    public void s3_wrongPasswordStaysOnLogin() throws Exception {
        LoginActivity login = host.activate("QE2026");
        AppHost.typeLogin(login, "profesor", "Mala1234");
        host.waitUntil(() -> snackbar(login) != null);
        assertEquals(login.getString(R.string.errornombreusuariopass), snackbar(login));
        // A wrong password shows the error snackbar and stores no ID.
        assertEquals(0L, host.prefs().getLong("ID", 0));
    }

    @Test
    public void s3_refusedKeysStayRefusedOnEveryTap() throws Exception {
        LoginActivity login = host.activate("QE2026");
        // QEBAJA is refused with errorappnoactiva; QEMANT is refused with a maintenance message
        // below.
        AppHost.type(login, R.id.TxtCodigoCentro, "QEBAJA");
        AppHost.typeLogin(login, "profesor", "Profe2026");
        assertEquals(login.getString(R.string.errorappnoactiva), AppHost.lastToast());
        AppHost.type(login, R.id.TxtCodigoCentro, "QEMANT");
        for (int tap = 0; tap < 2; tap++) {
            // The toast is reset before each tap so the check cannot pass on an earlier toast;
            // every tap must be refused again.
            ShadowToast.reset();
            login.findViewById(R.id.BtnLogin).performClick();
            assertTrue(String.valueOf(AppHost.lastToast()).startsWith("Estamos realizando tareas de mantenimiento"));
        }
    }

    @Test
    public void s4_forcedPasswordChangeThenMenu() throws Exception {
        LoginActivity login = host.activate("QE2026");
        AppHost.typeLogin(login, "nuevo", "Temporal1");
        // This account's login starts a password change screen instead of the menu; its intent is
        // taken and launched by hand.
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        Intent changeIntent = host.nextActivity();
        CambioPasswordActivity change = host.launch(changeIntent);
        AppHost.type(change, R.id.txtNewPass, "Nueva.2026");
        AppHost.type(change, R.id.txtConfirmPass, "Nueva.2026");
        shadowOf(change).clickMenuItem(R.id.action_changepassword);
        host.waitUntil(change::isFinishing);
        // The change screen's result is passed back to login by hand, since the test launched that
        // screen; login then stores the account's ID and the new password.
        shadowOf(login).receiveResult(changeIntent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(23L, host.prefs().getLong("ID", 0));
        assertEquals("Nueva.2026", host.prefs().getString("PASSWORD", ""));
        host.runServices();
        host.runServices();
        assertNotNull(host.follow(MenuActivity.class));
    }

    @Test
    public void s5_askForPassword() throws Exception {
        LoginActivity login = host.activate("QE2026");
        login.findViewById(R.id.txtSoliPass).performClick();
        Intent askIntent = host.nextActivity();
        SolicitaPasswordActivity ask = host.launch(askIntent);
        AppHost.type(ask, R.id.txtUsuarioSolicitaPass, "profesor");
        shadowOf(ask).clickMenuItem(R.id.action_solicitapass);
        // With the DNI field still empty, the request is refused with solfaltandatos.
        assertEquals(ask.getString(R.string.solfaltandatos), snackbar(ask));
        AppHost.type(ask, R.id.txtDniSolicitaPass, "12345678Z");
        shadowOf(ask).clickMenuItem(R.id.action_solicitapass);
        host.waitUntil(ask::isFinishing);
        // The ask screen's result is passed back to login, which then shows solpassresult2.
        shadowOf(login).receiveResult(askIntent, Activity.RESULT_OK, shadowOf(ask).getResultIntent());
        assertEquals(login.getString(R.string.solpassresult2), snackbar(login));
    }

    @Test
    public void s1_newProcessKeepsServerAddress() throws Exception {
        host.activate("QE2026");
        // Forgets the session held in memory, as a new process would, while the stored preferences
        // remain; the request below finishing shows the server address was read from them.
        AppHost.forgetSession();
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.follow(LoginActivity.class).findViewById(R.id.txtSoliPass).performClick();
        SolicitaPasswordActivity ask = host.launch(host.nextActivity());
        AppHost.type(ask, R.id.txtUsuarioSolicitaPass, "profesor");
        AppHost.type(ask, R.id.txtDniSolicitaPass, "12345678Z");
        shadowOf(ask).clickMenuItem(R.id.action_solicitapass);
        // Waits for either outcome, so a failure shows as an assertion rather than a timeout.
        host.waitUntil(() -> ask.isFinishing() || snackbar(ask) != null);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void s1_s6_storedSessionChecksAccessAndShowsPolicyUntilAccepted() throws Exception {
        // This account's session leads the splash to the privacy policy screen; once it is
        // accepted, a later splash goes to the menu and no longer to the policy.
        host.firstRun("jlopez", "Lengua2026");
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
    public void s6_policyOutOfReachStopsTheSpinner() throws Exception {
        host.firstRun("jlopez", "Lengua2026");
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        // The access check's policy came without its text, so the screen asks for it.
        com.ralvitro.qeapp.model.PoliticaPrivacidad stored = Utilidades.getPrivacyPolicy(host.app());
        // The stored policy loses its text and the server stops before the screen opens, so its
        // fetch fails; the wait passes only if the spinner is hidden after that failure.
        stored.setContenido(null);
        Utilidades.savePrivacyPolicy(host.app(), stored);
        host.server.stop();
        PoliticaPrivacidadActivity policy = host.follow(PoliticaPrivacidadActivity.class);
        host.waitUntil(() -> policy.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
    }

    @Test
    public void s1_accessRefusedWipesSession() throws Exception {
        host.firstRun("profesor", "Profe2026");
        // With CID 99 the access check on the next splash fails: it sends the user to login and
        // clears the stored ID.
        host.prefs().edit().putInt("CID", 99).commit();
        host.launch(new Intent(host.app(), SplashActivity.class));
        host.waitUntil(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), host.nextActivity().getComponent().getClassName());
        assertEquals(0L, host.prefs().getLong("ID", 0));
    }

    @Test
    public void s7_keyAskingNewerVersionRequiresUpdate() throws Exception {
        LoginActivity login = host.activate("QEVIEJA");
        AppHost.typeLogin(login, "profesor", "Profe2026");
        // Login must have stored an ID before the splash runs; with QEVIEJA the splash then leads
        // to the update-required screen.
        host.waitUntil(() -> host.prefs().getLong("ID", 0) != 0);
        host.launch(new Intent(host.app(), SplashActivity.class));
        ActualizacionRequeridaActivity update = host.follow(ActualizacionRequeridaActivity.class);
        assertTrue(AppHost.texts(update).contains("desactualizada"));
    }

    @Test
    public void s9_backReturnsToHome() throws Exception {
        MenuActivity menu = host.firstRun("profesor", "Profe2026");
        host.openFromDrawer(menu, "Mis tareas");
        // Back from a drawer section returns to the home fragment titled Inicio and leaves the
        // activity open.
        menu.onBackPressed();
        host.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        assertEquals("Inicio", ((TextView) menu.findViewById(R.id.txtTitulo)).getText().toString());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void s9_menuBackTwiceAndLogout() throws Exception {
        MenuActivity menu = host.firstRun("profesor", "Profe2026");
        // On the home screen the first Back is caught, and only the second finishes the menu.
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        menu = host.launch(new Intent(host.app(), MenuActivity.class));
        android.widget.ListView drawer = menu.findViewById(R.id.list_slidermenu);
        // The drawer's last item logs out: the menu finishes and the next started activity has the
        // home category.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        MenuActivity m = menu;
        host.waitUntil(m::isFinishing);
        // The default here is -1, so reading 0 means logout wrote the value rather than removing
        // it.
        assertEquals(0L, host.prefs().getLong("ID", -1));
        assertEquals(Intent.CATEGORY_HOME, host.nextActivity().getCategories().iterator().next());
        // A splash after logout leads to login.
        host.launch(new Intent(host.app(), SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), host.nextActivity().getComponent().getClassName());
    }
}
