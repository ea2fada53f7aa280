/*
 * Exercises the interviews and meetings screens, reached from the menu's drawer after a first run
 * and login: their lists, the report buttons that open a URL, the state filters, and the two
 * calendar activities. Each test goes through open, which grants storage permissions before the
 * screen is opened, then waits for the list to fill. A report is checked through the ACTION_VIEW
 * intent the menu starts. A calendar day is found by walking the view tree for a visible text, and
 * its colour is read from the cell's ColorDrawable background.
 */
package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.activities.CalendarioEntrevistasActivity;
import com.ralvitro.qeapp.activities.CalendarioReunionesActivity;
import com.ralvitro.qeapp.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** Interviews (E1, E2) and meetings (E3, E4) from the app's start, opened from the menu's drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EntrevistasReunionesTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in as the teacher, opens the screen from the drawer (storage allowed) and waits for its list. */
    private ListView open(String title, int listId) throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        // Both storage permissions are granted before the screen opens, so a report button opens
        // its URL without first asking; the denial test withdraws one afterwards.
        shadowOf(host.app()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.openFromDrawer(menu, title);
        ListView list = menu.findViewById(listId);
        // Only the first reply is awaited: any row at all ends the wait.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // Each call asks the adapter for a new row view with nothing to reuse, so two calls give
        // two separate views; a test that clicks two buttons of one row keeps the view in a local.
        return list.getAdapter().getView(position, null, list);
    }

    private Intent openedUrl() throws InterruptedException {
        // peek only looks, so getNextStartedActivity then takes that same intent off the queue,
        // and a later call waits for the next one.
        host.waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    private void select(Spinner spinner, ListView list, int position, int expected) throws InterruptedException {
        spinner.setSelection(position);
        // The wait checks the row count alone, so expected must differ from the count before the
        // change, or the wait ends at once on the old list.
        host.waitUntil(() -> list.getAdapter().getCount() == expected);
    }

    /** The day's cell in the calendar below the layout, after paging to the month of 12/2026. */
    private static TextView day(View calendar, int dayOfMonth) {
        // Months from now to December 2026, with Calendar.MONTH counted from 0: in March 2025 it
        // is (2026 - 2025) * 12 + 11 - 2 = 21 forward pages; in December 2026 it is 0; in January
        // 2027 it is -12 + 11 - 0 = -1, one page back.
        int months = (2026 - Calendar.getInstance().get(Calendar.YEAR)) * 12 + 11 - Calendar.getInstance().get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            // The sign picks the forward or the backward paging label; each page is found again,
            // since find returns only a shown view.
            find(calendar, months > 0 ? "\u203A" : "\u2039").performClick();
        }
        return find(calendar, String.valueOf(dayOfMonth));
    }

    private static TextView find(View v, String text) {
        // Depth-first, it returns the first TextView whose text equals the given one and that is
        // shown. Day numbers that sit in a hidden tab or page are passed over, and null comes back
        // when none match.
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
        // The cast fails if the cell's background is not a plain colour; a cell with no background
        // gives null here, so such cells are checked with getBackground directly.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private int color(int id) {
        // Resolves a colour resource to the int that ColorDrawable.getColor returns, so the two
        // can be compared with assertEquals.
        return ContextCompat.getColor(menu, id);
    }

    @Test
    public void interviewReportsOpenTheUrlTheServerReturns() throws Exception {
        ListView list = open("Entrevistas", R.id.list_entrevistas);
        // The first active interview is 8001; the development report, then the teachers' report.
        assertEquals("Fernández Díaz, Hugo", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
        row(list, 0).findViewById(R.id.imbtnImpDesarrollo).performClick();
        String url = openedUrl().getDataString();
        // The URL is the assertion's message, so a failure prints the address the app opened.
        assertTrue(url, url.startsWith(host.server.url() + "QE/") && url.endsWith("DesarrolloEntrevista_8001.pdf"));
        // Fetches the file at that URL and reads its first four bytes, which must be the PDF
        // header, so the server really serves the report.
        assertEquals("%PDF", new String(new java.net.URL(url).openStream().readNBytes(4)));
        row(list, 0).findViewById(R.id.imbtnImpEntrevista).performClick();
        assertTrue(openedUrl().getDataString().endsWith("InformeEntrevista_8001.pdf"));
    }

    /** E1 with storage not yet allowed: the first tap asks, and once allowed the report opens. */
    @Test
    public void firstReportRequestOpensOnceStorageIsAllowed() throws Exception {
        ListView list = open("Entrevistas", R.id.list_entrevistas);
        // open granted storage, so write access is withdrawn here to make the tap ask for it.
        shadowOf(host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list, 0).findViewById(R.id.imbtnImpDesarrollo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        host.startedActivities();
        shadowOf(host.app()).grantPermissions(asked.requestedPermissions);
        // The grant is made in the shadow app first, so any permission check inside the callback
        // passes. The result is then delivered by hand with the request's own code and
        // permissions, as Robolectric does not call back by itself.
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(openedUrl().getDataString().endsWith("DesarrolloEntrevista_8001.pdf"));
    }

    @Test
    public void stateFilterShowsActiveAllOrOneState() throws Exception {
        ListView list = open("Entrevistas", R.id.list_entrevistas);
        Spinner estados = menu.findViewById(R.id.spnEstadosActas);
        // Active: states 0, 1, 2, 3 and 5, so 8003 (state 4, closed) is left out.
        select(estados, list, 0, 3);
        // Each select must change the row count: position 0 gives 3 rows and position 1 gives 4.
        select(estados, list, 1, 4);
        // Every row draws, the state-0 interview with no date among them.
        for (int i = 0; i < 4; i++) {
            assertNotNull(row(list, i));
        }
        select(estados, list, 5, 1);
        assertEquals("Romero Navarro, Sofía", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
        // The app's state 2 is "Convocada": 8001.
        select(estados, list, 3, 1);
        assertEquals("Fernández Díaz, Hugo", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
        // Another screen and Back: the kept fragment's new view offers the same states, and one picked filters the list.
        host.openFromDrawer(menu, "Reuniones");
        menu.onBackPressed();
        host.idle();
        // The spinner and list are looked up again, as the earlier references belong to the view
        // that was replaced while the other screen was open.
        Spinner again = menu.findViewById(R.id.spnEstadosActas);
        ListView shown = menu.findViewById(R.id.list_entrevistas);
        host.waitUntil(() -> shown.getAdapter() != null);
        assertEquals(estados.getCount(), again.getCount());
        select(again, shown, 5, 1);
        assertEquals("Romero Navarro, Sofía", ((TextView) row(shown, 0).findViewById(R.id.txtConvocante)).getText().toString());
    }

    @Test
    public void interviewCalendarSplitsStudentsAndParents() throws Exception {
        open("Entrevistas", R.id.list_entrevistas);
        shadowOf(menu).clickMenuItem(R.id.action_view_calendar);
        // Taken without waiting, unlike openedUrl, so the calendar must have been started within
        // the menu click.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CalendarioEntrevistasActivity.class.getName(), intent.getComponent().getClassName());
        CalendarioEntrevistasActivity calendar = host.launch(intent);
        // 8001 (18/12, state 2) is with a student; 8003 (10/12, state 4) with parents; 8004, with a student, has no date.
        View alumnos = calendar.findViewById(R.id.calendarAlumnos);
        assertEquals(color(R.color.estado_acta_2), background(day(alumnos, 18)));
        // No paging here: the call above already left this calendar on December 2026.
        assertNull(find(alumnos, "10").getBackground());
        ((android.widget.TabHost) calendar.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertEquals(color(R.color.estado_acta_4), background(day(calendar.findViewById(R.id.calendarPadres), 10)));
    }

    @Test
    public void meetingMinutesOpenAndTypeIsShown() throws Exception {
        ListView list = open("Reuniones", R.id.list_reuniones);
        // The active meetings: 9001 and 9003.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        first.findViewById(R.id.imbtnImpReunion).performClick();
        assertTrue(openedUrl().getDataString().endsWith("ActaReunion_9001.pdf"));
        first.findViewById(R.id.imbtnTipoReunion).performClick();
        // Lets the looper run so the message showing the meeting type is added and shown before
        // find looks for it.
        host.idle();
        assertNotNull(find(menu.findViewById(R.id.coordinatorlayout1), "Reunión grupal"));
        // The app's state 4 is "Cerrada": 9002, left out of the active ones.
        select(menu.findViewById(R.id.spnEstadosReuniones), list, 5, 1);
        assertEquals("Claustro ordinario de noviembre", ((TextView) row(list, 0).findViewById(R.id.txtConvocante)).getText().toString());
    }

    @Test
    public void meetingCalendarColoursDatesByState() throws Exception {
        open("Reuniones", R.id.list_reuniones);
        shadowOf(menu).clickMenuItem(R.id.action_view_calendar);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CalendarioReunionesActivity calendar = host.launch(intent);
        View month = calendar.findViewById(R.id.calendar);
        assertEquals(color(R.color.estado_acta_1), background(day(month, 17)));
        // Already on December 2026 from the call above, so the cell is found without paging.
        assertEquals(color(R.color.estado_acta_2), background(find(month, "15")));
    }
}
