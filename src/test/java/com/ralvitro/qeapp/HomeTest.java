/*
 * Robolectric tests of the home screen. Each test logs in through AppHost, waits until the
 * calendar list has rows, then taps views and checks list rows, fragments, shared TraspasoDatos,
 * started activities or the clock bar text. The fields host, menu and list are shared: the @Before
 * method pins the server's date to a Wednesday before open() runs, and the helpers that read menu
 * or list (lists, clickClassButton, bar) only work after open().
 */
package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import calendar.model.Day;

import com.pelleno.customcalendar.widget.CustomCalendar;
import com.ralvitro.qeapp.activities.DetallePartesActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.RegistrarJornadaLaboralActivity;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.function.Predicate;

/** Home (H1-H4) from the app's start: the menu's first screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;
    private ListView list;
    /**
     * LocalDate.with(DayOfWeek) stays in the current Monday-to-Sunday week: run on a Sunday it
     * gives the Wednesday four days earlier, on a Monday the one two days later.
     */
    private final LocalDate wednesday = LocalDate.now().with(DayOfWeek.WEDNESDAY);

    @Before
    public void today() {
        // A Wednesday, so the week has classes and the clock has a working day not yet started.
        host.server.setToday(wednesday);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in as the teacher: the menu opens home, which lists the week's events. */
    private void open() throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        list = menu.findViewById(R.id.listViewCalendario);
        // lists() and clickClassButton read the adapter directly, so this wait for a non-empty
        // adapter must come first.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, the
     * root included, or null. A leaf that is not a ViewGroup fails the loop condition at once.
     */
    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the list shows events of that day. */
    private boolean lists(LocalDate day) {
        // Both sides are turned into the same date string, so any start time on that day matches.
        // Noon in the system zone is what gets converted.
        String text = Utilidades.formatDate(Date.from(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CalendarioApps item = (CalendarioApps) list.getAdapter().getItem(i);
            // Rows with no start date are skipped. The first matching row returns true, and an
            // empty or unmatched list gives false.
            if (item.getDtInicio() != null && text.equals(Utilidades.formatDate(item.getDtInicio()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void h1WeekOfEventsAndChoosingADay() throws Exception {
        open();
        assertTrue(lists(wednesday));
        // The calendar's weeks start on Monday, as the list's do.
        CustomCalendar calendar = menu.findViewById(R.id.calendarView);
        LocalDate monday = wednesday.with(DayOfWeek.MONDAY);
        // Day takes a zero-based month, so March (3) is passed as 2. Calendar cells are found by
        // comparing their tag with a Day.
        Day first = new Day(monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        View mondayCell = find(calendar, v -> first.equals(v.getTag()));
        // The Monday cell being its row's first child shows that the calendar's weeks start on
        // Monday.
        assertEquals(mondayCell, ((ViewGroup) mondayCell.getParent()).getChildAt(0));
        // Tapping a day of the next week in the calendar lists that day's week.
        LocalDate nextWeek = wednesday.plusWeeks(1);
        Day target = new Day(nextWeek.getYear(), nextWeek.getMonthValue() - 1, nextWeek.getDayOfMonth());
        View cell = find(calendar, v -> target.equals(v.getTag()));
        // If next week's Wednesday falls in the following month, it has no cell yet. showNext
        // moves the calendar on one page before searching again.
        if (cell == null) {
            calendar.showNext();
            cell = find(calendar, v -> target.equals(v.getTag()));
        }
        cell.performClick();
        host.idle();
        assertTrue(lists(nextWeek));
        assertFalse(lists(wednesday));
    }

    /** The first visible button of that id in a class event's row of the list. */
    private CalendarioApps clickClassButton(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CalendarioApps item = (CalendarioApps) list.getAdapter().getItem(i);
            // getView with a null convertView inflates a new row for every item. The button is
            // found and clicked on that row.
            View button = list.getAdapter().getView(i, null, list).findViewById(id);
            // A row is picked only if its event type equals 13, its unit is set and the button is
            // visible. If no row matches, the AssertionError below is thrown.
            if (Integer.valueOf(13).equals(item.getTipoEvento()) && item.getUnidadQe() != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                host.idle();
                return item;
            }
        }
        throw new AssertionError("Ninguna clase con unidad en la lista");
    }

    @Test
    public void h2ClassEventOpensMyStudentsAndTheIncidentReport() throws Exception {
        open();
        CalendarioApps clase = clickClassButton(R.id.btnIrMisAlumnos);
        Fragment students = menu.getSupportFragmentManager().findFragmentByTag("MIS_ALUMNOS");
        // The students fragment must carry the tapped class's unit in its PARAM_UNIDAD_QE
        // argument.
        assertEquals(clase.getUnidadQe(), students.getArguments().getString("PARAM_UNIDAD_QE"));
        ListView alumnos = menu.findViewById(R.id.listMisalumnos);
        host.waitUntil(() -> alumnos.getAdapter() != null && alumnos.getAdapter().getCount() > 0);

        // Back on home, the same class opens its incident report, which opens that class's slot.
        menu.getSupportFragmentManager().popBackStack();
        host.idle();
        // After the back stack is popped, the list is looked up and waited for again, as in
        // open(), before it is searched a second time.
        list = menu.findViewById(R.id.listViewCalendario);
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        clase = clickClassButton(R.id.btnIrParteAnotaciones);
        host.follow(DetallePartesActivity.class);
        // The detail screen reads the chosen slot from the shared TraspasoDatos. Its unit name and
        // hour must come from the tapped event.
        AsignaturaItem slot = AppController.getInstance().getTraspasoDatos().getAsignaturaItemSel();
        assertEquals(clase.getUnidadQeStr(), slot.getNOMBREUNIDAD());
        // The hour is counted in minutes since midnight: a class starting at 09:30 gives 570.
        assertEquals(Integer.valueOf(Utilidades.getMinutesOfDay(clase.getDtInicio())), slot.getHORA());
        host.idle();
    }

    @Test
    public void h3UnreadBadgeAndWayToTheMessages() throws Exception {
        open();
        // Home asks for the teacher's name and photo, then downloads the inbox; the service's end sets the badge.
        host.runServices();
        host.runServices();
        assertTrue(AppController.getInstance().getTraspasoDatos().getUsuItem().getNOMBRE().contains("Ana"));
        TextView badge = menu.findViewById(R.id.contadorMensajeria);
        host.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows the unread count as plain digits, so parseInt reads it directly.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);

        menu.findViewById(R.id.btnIrMensajeria).performClick();
        host.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MensajesFragment);
    }

    private String bar() {
        return ((TextView) menu.findViewById(R.id.barraFichajeTexto)).getText().toString();
    }

    private void clickWhenBarShows(int item, int state) throws InterruptedException {
        // The click waits until the bar shows the expected state. This makes each menu action hit
        // the state the sequence expects, since one menu item both starts and closes the day.
        host.waitUntil(() -> bar().equals(menu.getString(state)));
        shadowOf(menu).clickMenuItem(item);
    }

    @Test
    public void h4ClockStartPauseResumeAndCloseTheDay() throws Exception {
        open();
        // Not started: the clock button starts the day; then pause and resume.
        clickWhenBarShows(R.id.accion_iniciar_finalizar_jornada, R.string.fichaje_estado_sin_iniciar);
        clickWhenBarShows(R.id.accion_pausar_reanudar_jornada, R.string.fichaje_estado_iniciado);
        clickWhenBarShows(R.id.accion_pausar_reanudar_jornada, R.string.fichaje_estado_pausado);
        // Started: the clock button opens the day's time slots to close it.
        clickWhenBarShows(R.id.accion_iniciar_finalizar_jornada, R.string.fichaje_estado_iniciado);
        // Robolectric records the started activity's intent without running it. The test launches
        // it itself from that intent.
        Intent close = host.nextActivity();
        assertEquals(RegistrarJornadaLaboralActivity.class.getName(), close.getComponent().getClassName());
        RegistrarJornadaLaboralActivity registro = host.launch(close);
        ListView tramos = registro.findViewById(R.id.list_tramos_jornada);
        host.waitUntil(() -> tramos.getAdapter() != null && tramos.getAdapter().getCount() == 2);
        registro.findViewById(R.id.btnAceptarJornada).performClick();
        host.waitUntil(registro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registro).getResultCode());
        // The register's result is handed back to the menu by hand, as Android would on return.
        // Only after that does the bar show the stopped state.
        shadowOf(menu).receiveResult(close, Activity.RESULT_OK, shadowOf(registro).getResultIntent());
        assertEquals(menu.getString(R.string.fichaje_estado_detenido), bar());
    }
}
