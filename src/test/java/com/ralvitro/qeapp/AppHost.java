package com.ralvitro.qeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitro.qeapp.activities.CodigoActivacionActivity;
import com.ralvitro.qeapp.activities.LoginActivity;
import com.ralvitro.qeapp.activities.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** The host's part for tests and the run: the stand-in server, the activities and services the app starts, the looper. */
public class AppHost {

    public final SchoolServer server = SchoolServer.start(0);

    public AppHost() {
        System.setProperty("qeapp.servidor", server.url());
        forgetSession();
    }

    /**
     * Stops the server; the app's static session and database holders are dropped with the test's files. The
     * AppController queue's requests still under way are cancelled first, and the screens' own queues (not reached
     * from here) are let finish in this test: the looper outlives the test, and a late reply would run in the next one.
     * Material's snackbar queue is a static singleton too: a snackbar left current would hold back the next test's
     * first one, so the queue is let go.
     */
    public void stop() {
        AppController.getInstance().cancelAllRequests();
        settle();
        clearStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        server.stop();
        System.clearProperty("qeapp.servidor");
        forgetSession();
    }

    /**
     * Runs the looper until every Volley dispatcher is parked on an empty queue, twice in a row. Their threads outlive
     * the test and post to the one main looper: a late reply would run in the next test on a screen of this one (a
     * calendar reply's toast stopped the next test in its set-up).
     */
    private void settle() {
        long end = System.currentTimeMillis() + 20000;
        boolean quiet = false;
        while (System.currentTimeMillis() < end) {
            boolean now = volleyIdle();
            if (now && quiet) {
                return;
            }
            quiet = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private static boolean volleyIdle() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String queue = thread instanceof com.android.volley.NetworkDispatcher ? "mQueue"
                    : thread instanceof com.android.volley.CacheDispatcher ? "mCacheQueue" : null;
            if (queue != null) {
                if (thread.getState() != Thread.State.WAITING || !((java.util.Collection<?>) ReflectionHelpers.getField(thread, queue)).isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Drops the in-memory session and database helper, as a new process of the app has them; the preferences stay. */
    public static void forgetSession() {
        com.ralvitro.qeapp.model.TraspasoDatos.setTraspasoDatos(null);
        clearStatic("com.ralvitro.qeapp.sqllite.QualitasSQLiteHelper", "instance");
    }

    private static void clearStatic(String owner, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(owner).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The requests under way on a queue (a request leaves it once its reply has been handled). */
    public java.util.Set<?> pendingRequests(com.android.volley.RequestQueue queue) throws ReflectiveOperationException {
        java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        return (java.util.Set<?>) current.get(queue);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public SharedPreferences prefs() {
        return app().getSharedPreferences("MisPreferenciasQe", 0);
    }

    /** S1 without a session and S2: Splash -> Login -> activation code screen; the keys come from the server. */
    public LoginActivity activate(String code) throws Exception {
        launch(new Intent(app(), SplashActivity.class));
        LoginActivity login = follow(LoginActivity.class);
        Intent codeIntent = nextActivity();
        CodigoActivacionActivity activation = launch(codeIntent);
        runServices();
        type(activation, R.id.txtCodigoAct, code);
        shadowOf(activation).clickMenuItem(R.id.action_activacion);
        if (!activation.isFinishing()) {
            throw new AssertionError("Código no aceptado: " + code);
        }
        shadowOf(login).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(activation).getResultIntent());
        return login;
    }

    public static void typeLogin(LoginActivity login, String user, String password) {
        type(login, R.id.TxtNombre, user);
        type(login, R.id.TxtPassword, password);
        login.findViewById(R.id.BtnLogin).performClick();
    }

    /** S3: from the launcher, activation and login; the address book and push registration run; the menu opens. */
    public MenuActivity firstRun(String user, String password) throws Exception {
        LoginActivity login = activate("QE2026");
        typeLogin(login, user, password);
        waitUntil(() -> prefs().getLong("ID", 0) != 0);
        runServices();
        runServices();
        return follow(MenuActivity.class);
    }

    /** Clicks the menu's drawer entry with the given title, as a user would. */
    public void openFromDrawer(MenuActivity menu, String title) {
        ListView drawer = menu.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (title.equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("No está en el menú: " + title);
    }

    /** The last activity launched, to turn it (recreate). */
    public ActivityController<? extends Activity> launched;

    /** Starts an activity as the system does and brings it to the front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched = controller;
        return controller.get();
    }

    /** The next activity the app asked for (null if none). */
    public Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The classes of the activities the app asked for since the last call. */
    public java.util.List<String> startedActivities() {
        java.util.List<String> names = new java.util.ArrayList<>();
        Intent next;
        while ((next = nextActivity()) != null) {
            names.add(next.getComponent() != null ? next.getComponent().getShortClassName() : String.valueOf(next.getCategories()));
        }
        return names;
    }

    /** Launches the next activity the app asked for, skipping to the one of the given class (waiting for a reply that opens it). */
    public <T extends Activity> T follow(Class<T> cls) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Intent next;
            while ((next = nextActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    return launch(next);
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("No se abrió " + cls.getSimpleName());
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs the services the app started, one after another, as the system would. */
    public void runServices() throws Exception {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService(cls.asSubclass(IntentService.class), next).create().handleIntent().destroy();
            }
            idle();
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Tiempo de espera agotado");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of a screen, one line each. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String kind = view instanceof EditText ? "campo" : view instanceof android.widget.Button ? "botón" : "texto";
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append("  [").append(kind).append("] ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
