package com.ralvitro.qeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** The host's part for tests and the run: the stand-in server, the activities and services the app starts, the looper. */
public class AppHost {

    public final SchoolServer server = SchoolServer.start(0);

    public AppHost() {
        System.setProperty("qeapp.servidor", server.url());
        forgetSession();
    }

    /** Stops the server; the app's static session and database holders are dropped with the test's files. */
    public void stop() {
        server.stop();
        System.clearProperty("qeapp.servidor");
        forgetSession();
    }

    private static void forgetSession() {
        com.ralvitro.qeapp.model.TraspasoDatos.setTraspasoDatos(null);
        try {
            java.lang.reflect.Field f = com.ralvitro.qeapp.sqllite.QualitasSQLiteHelper.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the system does and brings it to the front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    /** Launches the next activity the app asked for, skipping to the one of the given class. */
    public <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent next;
        while ((next = nextActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return launch(next);
            }
        }
        throw new AssertionError("No se abrió " + cls.getSimpleName());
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
