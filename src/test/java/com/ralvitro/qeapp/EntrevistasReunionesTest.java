package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvitro.qeapp.activities.CalendarioEntrevistasActivity;
import com.ralvitro.qeapp.activities.CalendarioReunionesActivity;
import com.ralvitro.qeapp.model.TraspasoDatos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Interviews (E1, E2) and meetings (E3, E4), hosted as the menu will host them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EntrevistasReunionesTest {

    private SchoolServer server;
    private AppCompatActivity host;

    @Before
    public void session() {
        server = SchoolServer.start(0);
        System.setProperty("qeapp.servidor", server.url());
        // What the login leaves: the session in TraspasoDatos, the file host in the preferences.
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        t.setURLSERVLETS(server.url() + "WebApp/");
        t.setCID(1);
        t.setYEAR(2026);
        t.setIDESQUEMA(1);
        t.setIDUSUARIO(10L);
        AppController.getInstance().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE).edit()
                .putString("rutaFicherosQe", server.url() + "QE/").commit();
        shadowOf(AppController.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("qeapp.servidor");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Opens the fragment as the menu will, and waits for its list. */
    private ListView open(Fragment fragment, int listId) throws InterruptedException {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = host.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private Intent openedUrl() throws InterruptedException {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    private static void select(Spinner spinner, ListView list, int position, int expected) throws InterruptedException {
        spinner.setSelection(position);
        waitFor(() -> list.getAdapter().getCount() == expected);
    }

    /** The day's cell in the calendar below the layout, after paging to the month of 12/2026. */
    private static TextView day(View calendar, int dayOfMonth) {
        int months = (2026 - Calendar.getInstance().get(Calendar.YEAR)) * 12 + 11 - Calendar.getInstance().get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            find(calendar, months > 0 ? "\u203A" : "\u2039").performClick();
        }
        return find(calendar, String.valueOf(dayOfMonth));
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int background(TextView cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private int color(int id) {
        return ContextCompat.getColor(host, id);
    }

    @Test
    public void interviewReportsOpenTheUrlTheServerReturns() throws Exception {
        ListView list = open(new EntrevistasFragment(), R.id.list_entrevistas);
        // The first active interview is 8001; the development report, then the teachers' report.
        assertEquals("Fernández Díaz, Hugo", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
        row(list, 0).findViewById(R.id.imbtnImpDesarrollo).performClick();
        String url = openedUrl().getDataString();
        assertTrue(url, url.startsWith(server.url() + "QE/") && url.endsWith("DesarrolloEntrevista_8001.pdf"));
        assertEquals("%PDF", new String(new java.net.URL(url).openStream().readNBytes(4)));
        row(list, 0).findViewById(R.id.imbtnImpEntrevista).performClick();
        assertTrue(openedUrl().getDataString().endsWith("InformeEntrevista_8001.pdf"));
    }

    @Test
    public void stateFilterShowsActiveAllOrOneState() throws Exception {
        ListView list = open(new EntrevistasFragment(), R.id.list_entrevistas);
        Spinner estados = host.findViewById(R.id.spnEstadosActas);
        // Active: states 0, 1, 2, 3 and 5, so 8003 (state 4, closed) is left out.
        select(estados, list, 0, 3);
        select(estados, list, 1, 4);
        // Every row draws, the state-0 interview with no date among them.
        for (int i = 0; i < 4; i++) {
            assertNotNull(row(list, i));
        }
        select(estados, list, 5, 1);
        assertEquals("Romero Navarro, Sofía", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
    }

    @Test
    public void interviewCalendarSplitsStudentsAndParents() throws Exception {
        EntrevistasFragment fragment = new EntrevistasFragment();
        open(fragment, R.id.list_entrevistas);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_calendar));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CalendarioEntrevistasActivity.class.getName(), intent.getComponent().getClassName());
        CalendarioEntrevistasActivity calendar = Robolectric.buildActivity(CalendarioEntrevistasActivity.class, intent).setup().get();
        // 8001 (18/12, state 1) is with a student; 8003 (10/12, state 4) with parents.
        assertEquals(color(R.color.estado_acta_1), background(day(calendar.findViewById(R.id.calendarAlumnos), 18)));
        ((android.widget.TabHost) calendar.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertEquals(color(R.color.estado_acta_4), background(day(calendar.findViewById(R.id.calendarPadres), 10)));
    }

    @Test
    public void meetingMinutesOpenAndTypeIsShown() throws Exception {
        ListView list = open(new ReunionesFragment(), R.id.list_reuniones);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        first.findViewById(R.id.imbtnImpReunion).performClick();
        assertTrue(openedUrl().getDataString().endsWith("ActaReunion_9001.pdf"));
        first.findViewById(R.id.imbtnTipoReunion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(host.findViewById(R.id.coordinatorlayout1), "Reunión grupal"));
    }

    @Test
    public void meetingCalendarColoursDatesByState() throws Exception {
        ReunionesFragment fragment = new ReunionesFragment();
        open(fragment, R.id.list_reuniones);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_calendar));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CalendarioReunionesActivity calendar = Robolectric.buildActivity(CalendarioReunionesActivity.class, intent).setup().get();
        View month = calendar.findViewById(R.id.calendar);
        assertEquals(color(R.color.estado_acta_1), background(day(month, 17)));
        assertEquals(color(R.color.estado_acta_2), background(find(month, "15")));
    }
}
