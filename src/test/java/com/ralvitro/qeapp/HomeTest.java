package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import calendar.model.Day;

import com.pelleno.customcalendar.widget.CustomCalendar;

import com.ralvitro.qeapp.activities.RegistrarJornadaLaboralActivity;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.model.UsuarioItem;
import com.ralvitro.qeapp.servicios.MensajesServicios;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Home (H1-H4): HomeFragment hosted as the menu will host it, with the session the login leaves, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private SchoolServer server;
    private AppCompatActivity host;
    private HomeFragment home;

    @Before
    public void session() {
        server = SchoolServer.start(0);
        // A Wednesday, so the week has classes and the clock has a working day.
        server.setToday(LocalDate.now().with(DayOfWeek.WEDNESDAY));
        System.setProperty("qeapp.servidor", server.url());
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        t.setURLSERVLETS(server.url() + "WebApp/");
        t.setCID(1);
        t.setYEAR(2026);
        t.setIDESQUEMA(1);
        t.setIDUSUARIO(10L);
        t.setASISTENCIA(1);
        AppController.getInstance().getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE).edit()
                .putString("URLSERVLETS", server.url() + "WebApp/").commit();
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

    /** The menu's first screen in the menu's frame_container; waits for the week's list. */
    private ListView open() throws InterruptedException {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        host = controller.setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frame_container);
        host.setContentView(frame);
        home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, home).commitNow();
        ListView list = host.findViewById(R.id.listViewCalendario);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static Date date(LocalDate day) {
        return Date.from(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static View find(View v, java.util.function.Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the list shows events of that day. */
    private static boolean lists(ListView list, LocalDate day) {
        String text = Utilidades.formatDate(date(day));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CalendarioApps item = (CalendarioApps) list.getAdapter().getItem(i);
            if (item.getDtInicio() != null && text.equals(Utilidades.formatDate(item.getDtInicio()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void h1WeekOfEventsAndChoosingADay() throws InterruptedException {
        ListView list = open();
        LocalDate today = LocalDate.now().with(DayOfWeek.WEDNESDAY);
        LocalDate nextWeek = today.plusWeeks(1);
        assertTrue(lists(list, today));
        // Tapping a day of the next week in the calendar lists that day's week.
        View calendar = host.findViewById(R.id.calendarView);
        Day target = new Day(nextWeek.getYear(), nextWeek.getMonthValue() - 1, nextWeek.getDayOfMonth());
        View cell = find(calendar, v -> target.equals(v.getTag()));
        if (cell == null) {
            ((CustomCalendar) calendar).showNext();
            cell = find(calendar, v -> target.equals(v.getTag()));
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lists(list, nextWeek));
        assertTrue(!lists(list, today));
    }

    @Test
    public void h2ClassEventOpensMyStudentsForItsUnit() throws InterruptedException {
        ListView list = open();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            View button = row.findViewById(R.id.btnIrMisAlumnos);
            if (item instanceof CalendarioApps && ((CalendarioApps) item).getTipoEvento() == 13
                    && ((CalendarioApps) item).getUnidadQe() != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Fragment opened = host.getSupportFragmentManager().findFragmentByTag("MIS_ALUMNOS");
                assertNotNull(opened);
                assertEquals(((CalendarioApps) item).getUnidadQe(), opened.getArguments().getString("PARAM_UNIDAD_QE"));
                return;
            }
        }
        throw new AssertionError("no class event with a unit listed");
    }

    @Test
    public void h3UnreadBadgeAndWayToTheMessages() throws InterruptedException {
        // The teacher's record, as the login stores it.
        AppController.getInstance().getTraspasoDatos().setUsuItem(new UsuarioItem());
        open();
        // With no inbox stored, home downloads it; the service's end sets the badge.
        Intent download = shadowOf(AppController.getInstance()).getNextStartedService();
        assertEquals("FGETBANDEJAENTRADATUTOR", download.getStringExtra("METODO"));
        Robolectric.buildIntentService(MensajesServicios.class, download).create().get().onStart(download, 1);
        TextView badge = host.findViewById(R.id.contadorMensajeria);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);

        host.findViewById(R.id.btnIrMensajeria).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MensajesFragment);
    }

    private String bar() {
        return ((TextView) host.findViewById(R.id.barraFichajeTexto)).getText().toString();
    }

    @Test
    public void h4ClockStartPauseResumeAndCloseTheDay() throws InterruptedException {
        open();
        waitFor(() -> bar().equals(host.getString(R.string.fichaje_estado_sin_iniciar)));
        // Not started: the clock button starts the day.
        shadowOf(host).clickMenuItem(R.id.accion_iniciar_finalizar_jornada);
        waitFor(() -> bar().equals(host.getString(R.string.fichaje_estado_iniciado)));
        shadowOf(host).clickMenuItem(R.id.accion_pausar_reanudar_jornada);
        waitFor(() -> bar().equals(host.getString(R.string.fichaje_estado_pausado)));
        shadowOf(host).clickMenuItem(R.id.accion_pausar_reanudar_jornada);
        waitFor(() -> bar().equals(host.getString(R.string.fichaje_estado_iniciado)));

        // Started: the clock button opens the day's time slots to close it.
        shadowOf(host).clickMenuItem(R.id.accion_iniciar_finalizar_jornada);
        Intent close = shadowOf(host).getNextStartedActivity();
        assertEquals(RegistrarJornadaLaboralActivity.class.getName(), close.getComponent().getClassName());
        RegistrarJornadaLaboralActivity registro = Robolectric.buildActivity(RegistrarJornadaLaboralActivity.class, close)
                .setup().get();
        ListView tramos = registro.findViewById(R.id.list_tramos_jornada);
        waitFor(() -> tramos.getAdapter() != null && tramos.getAdapter().getCount() == 2);
        registro.findViewById(R.id.btnAceptarJornada).performClick();
        waitFor(registro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registro).getResultCode());
        home.onActivityResult(1, Activity.RESULT_OK, shadowOf(registro).getResultIntent());
        assertEquals(host.getString(R.string.fichaje_estado_detenido), bar());
    }
}
