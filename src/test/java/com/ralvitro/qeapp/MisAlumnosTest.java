/*
 * Robolectric tests that drive the teacher's students screen inside MenuActivity from a first
 * login, through the drawer, to the student detail and its tabs. Each test calls open(), which
 * waits for the list adapter to fill before any assertion runs. The field list always points at
 * the ListView under test. names(), pick() and detail() read it, and tab() re-points it at a
 * detail tab's list so that pick() can filter that list too. The server's day is set before each
 * test and the host is stopped after each one.
 */
package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvitro.qeapp.activities.ControllerDetalleAlumnoActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.model.AlumnoItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.utilidades.CustomFragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** My students (A1-A4) from the app's start, opened from the menu's drawer as the teacher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MisAlumnosTest {

    /**
     * Gives access to the server (server), the application (app()) and the last launched activity
     * (launched). JUnit 4 builds a new test instance, and so a new host, for every test method.
     */
    private final AppHost host = new AppHost();
    /**
     * Set by open(). In the tablet test it also holds the detail pane, so views of both panes are
     * looked up through it.
     */
    private MenuActivity menu;
    /**
     * Starts as the students list. tab() replaces it with a detail tab's list, and the helpers
     * then act on that list.
     */
    private ListView list;

    @Before
    public void today() {
        // Runs before each test's open(), so the server's day is already fixed when the app first
        // talks to it.
        host.server.setToday(LocalDate.of(2026, 12, 16));
    }

    @After
    public void stop() {
        // JUnit runs this after each test, including a failed one, so the next test starts from a
        // new host.
        host.stop();
    }

    /**
     * Logs in as the teacher, opens the students entry and waits for at least one row. list and
     * menu are only non-null after this call.
     */
    private void open() throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        host.openFromDrawer(menu, "Mis alumnos");
        list = menu.findViewById(R.id.listMisalumnos);
        // Right after opening, the adapter may still be null. The null check comes first so that
        // getCount() is never called on it.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /**
     * Joins every row's full name with "|" in adapter order, so two rows give "X|Y". The separator
     * is added only once s is non-empty, so there is no leading bar.
     */
    private String names() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(s.length() > 0 ? "|" : "").append(((AlumnoItem) list.getAdapter().getItem(i)).getNOMBRETOTAL());
        }
        return s.toString();
    }

    /**
     * Works for a list row or any other view. The cast fails with ClassCastException if the id
     * belongs to a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends only when the list holds exactly rows entries, so the caller's next read sees
     * the filtered rows.
     */
    private void pick(Spinner spinner, int position, int rows) throws InterruptedException {
        spinner.setSelection(position);
        host.waitUntil(() -> list.getAdapter().getCount() == rows);
    }

    /** Taps the student in the list and opens the detail the app asks for. */
    private ControllerDetalleAlumnoActivity detail(String name) throws Exception {
        // Every row whose name matches is clicked; the loop does not stop at the first match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AlumnoItem) list.getAdapter().getItem(i)).getNOMBRETOTAL())) {
                // A null view and id 0 are enough to fire the list's item-click listener for
                // position i.
                list.performItemClick(null, i, 0);
            }
        }
        // host.follow picks up the activity that the click started; the class argument names the
        // type expected.
        return host.follow(ControllerDetalleAlumnoActivity.class);
    }

    /**
     * Selects the tab at position, runs the started services, then waits for the tab's list to
     * hold exactly rows entries. Reassigning list at the end makes a later pick() wait on this
     * tab's list, as calificaciones() does with the subject spinner.
     */
    private ListView tab(ControllerDetalleAlumnoActivity detail, int position, int listId, int rows) throws Exception {
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(position).select();
        host.runServices();
        ListView tabList = detail.findViewById(listId);
        host.waitUntil(() -> tabList.getAdapter() != null && tabList.getAdapter().getCount() == rows);
        list = tabList;
        return tabList;
    }

    /** A1: the teacher's students (units 1A, 1B) with the unit filter: all units, then one unit. */
    @Test
    public void listaConFiltroDeUnidad() throws Exception {
        open();
        // All five students of both units, in the order the adapter returns them.
        assertEquals("Fernández Díaz, Hugo|Martín Ruiz, Lucía|Romero Navarro, Sofía|Torres Molina, Daniel|Vega Castro, Carmen", names());
        android.view.Menu items = ((androidx.appcompat.widget.Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
        // The OR makes any one of the three visible items fail assertFalse, so all three must be
        // hidden on this screen.
        assertFalse(items.findItem(R.id.accion_iniciar_finalizar_jornada).isVisible() || items.findItem(R.id.accion_pausar_reanudar_jornada).isVisible()
                || items.findItem(R.id.accion_refresh_calendario).isVisible());
        // getView with a null convertView inflates a new row, so the check does not depend on what
        // the ListView has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1º ESO A", text(row, R.id.txtCursoAlumnoMisAlumnos));
        AlumnoItem hugo = (AlumnoItem) list.getAdapter().getItem(0);
        // The image is expected as the server's base URL plus a relative path, so the expected
        // text is built from host.server.url(). Phone and image share one string so that a single
        // assertion checks both.
        assertEquals("600 111 102 " + host.server.url() + "QE/CENTROS/1/FOTOS_ALUMNOS/102.png", hugo.getTELEFONO1() + " " + hugo.getIMAGEN());
        Spinner units = menu.findViewById(R.id.spnUnidades);
        // Position 2 narrows the list to two rows, and position 0 brings back all five, as the
        // picks below check.
        assertEquals(3, units.getCount());
        pick(units, 2, 2);
        assertEquals("Torres Molina, Daniel|Vega Castro, Carmen", names());
        // Going back to position 0 checks that the filter can be lifted again, not only applied.
        pick(units, 0, 5);
    }

    /**
     * A1 opened from a class event (as Home does): the first entry filters by a unit list joined by "-"; with no units
     * stored, the screen asks the server for them (FGETLOEPROFESOR).
     */
    @Test
    public void aperturaConListaDeUnidades() throws Exception {
        open();
        // The stored LOE rows are cleared and confirmed empty, so the screen cannot take the units
        // from local storage.
        AppController.getInstance().getTraspasoDatos().getDbController(menu).clearLoe();
        assertEquals(0, AppController.getInstance().getTraspasoDatos().getDbController(menu).getLoeItems(10L).size());
        Bundle args = new Bundle();
        // These are the arguments a class event passes: automatic opening, and units joined by
        // "-".
        args.putBoolean("PARAM_APERTURA_AUTOMATICA", true);
        args.putString("PARAM_UNIDAD_QE", "1B-2A");
        CustomFragmentManager.getInstance().showScreen(menu, CustomFragmentManager.Screen.MIS_ALUMNOS, args);
        // Lets the pending screen change run before the new list is looked up.
        host.idle();
        // Looked up again because the screen was shown anew, and the old reference may belong to
        // the previous view.
        list = menu.findViewById(R.id.listMisalumnos);
        // "1B-2A" yields the same two rows that the single-unit filter gave in
        // listaConFiltroDeUnidad.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Torres Molina, Daniel|Vega Castro, Carmen", names());
        Spinner units = menu.findViewById(R.id.spnUnidades);
        // The spinner gains a fourth entry for the joined list, and that entry is the one
        // selected. Its count is awaited because the units come from the server.
        host.waitUntil(() -> units.getCount() == 4);
        assertEquals("Unidades filtradas", ((LoeqeItem) units.getSelectedItem()).getUNIDAD());
    }

    /** A2: a student's data and family (guardians and a sibling); call and email a guardian. */
    @Test
    public void datosYFamilia() throws Exception {
        open();
        ControllerDetalleAlumnoActivity detail = detail("Martín Ruiz, Lucía");
        assertEquals("Martín Ruiz, Lucía", text(detail.findViewById(R.id.toolbar), R.id.txtTitulo));
        // Both fields are read from the decor view because they sit in the activity's content, not
        // in the toolbar.
        assertEquals("12/03/2014", text(detail.getWindow().getDecorView(), R.id.txtFechaNacimientoDetalle));
        assertEquals("12", text(detail.getWindow().getDecorView(), R.id.txtEdadDetalle));
        ListView family = detail.findViewById(R.id.lstRelacionesFamiliares);
        // Three relation rows. Position 0 is read as a guardian and position 2 as the sibling.
        host.waitUntil(() -> family.getAdapter() != null && family.getAdapter().getCount() == 3);
        View sibling = family.getAdapter().getView(2, null, family);
        assertEquals("Martín Ruiz, Pablo", text(sibling, R.id.txtNombreRelacion));
        assertEquals("Hermano/a", text(sibling, R.id.txtParentescoRelacion));
        assertEquals("2º ESO A", text(sibling, R.id.txtUnidadRelacion));
        View father = family.getAdapter().getView(0, null, family);
        assertEquals("Tutor legal", text(father, R.id.txtParentescoRelacion));
        // Only the sibling row shows a unit; on a guardian's row the field is GONE.
        assertEquals(View.GONE, father.findViewById(R.id.txtUnidadRelacion).getVisibility());
        father.findViewById(R.id.txtMovilRelacion).performClick();
        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity takes the oldest one not yet read.
        Intent call = shadowOf(host.app()).getNextStartedActivity();
        // Action and data are joined into one string so that a single assertEquals checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:611222001", call.getAction() + " " + call.getData());
        father.findViewById(R.id.txtEmailRelacion).performClick();
        Intent mail = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:carlos.martin@familias.example", mail.getAction() + " " + mail.getData());
    }

    /** A3: the grades tab (the tutor sees every subject), filtered by subject. */
    @Test
    public void calificaciones() throws Exception {
        open();
        ControllerDetalleAlumnoActivity detail = detail("Martín Ruiz, Lucía");
        // Tab 1 holds the grades and must reach five rows. After this call, list is the grades
        // list, so pick() below waits on it.
        ListView grades = tab(detail, 1, R.id.list_calificaciones, 5);
        View exam = grades.getAdapter().getView(0, null, grades);
        // Instrument, date and mark are joined with spaces and checked as one string.
        assertEquals("Examen tema 1: números naturales 20/10/2026 7.5", text(exam, R.id.txtInstrumento) + " "
                + text(exam, R.id.txtFechaInstrumento) + " " + text(exam, R.id.txtNotaInstrumento));
        Spinner subjects = detail.findViewById(R.id.spnAsignaturas);
        // Four subjects. Position 2 leaves two rows, and the first row's instrument changes.
        assertEquals(4, subjects.getCount());
        pick(subjects, 2, 2);
        assertEquals("Lectura comprensiva", text(grades.getAdapter().getView(0, null, grades), R.id.txtInstrumento));
    }

    /** A3 in a new process: the detail comes back with no student chosen; the grades tab asks for nothing. */
    @Test
    public void calificacionesEnUnProcesoNuevo() throws Exception {
        open();
        ControllerDetalleAlumnoActivity detail = detail("Martín Ruiz, Lucía");
        // The grades tab is loaded once in the first process, so its services have already run
        // before the state is saved.
        tab(detail, 1, R.id.list_calificaciones, 5);
        Bundle state = new Bundle();
        // The saved state is filled as Android fills it before tearing an activity down. The
        // activity then goes through pause, stop and destroy.
        host.launched.saveInstanceState(state).pause().stop().destroy();
        AppHost.forgetSession();
        // Rebuilt from the old intent and the saved state, as on a restore after the process was
        // killed.
        org.robolectric.Robolectric.buildActivity(ControllerDetalleAlumnoActivity.class, detail.getIntent()).setup(state);
        // getNextStartedService returns null when no further service start is recorded for the
        // application.
        assertEquals(null, shadowOf(host.app()).getNextStartedService());
    }

    /** A4: the incidents tab of a student with a late arrival. */
    @Test
    public void incidencias() throws Exception {
        open();
        ControllerDetalleAlumnoActivity detail = detail("Fernández Díaz, Hugo");
        // Tab 2 holds the incidents, with one row for this student.
        ListView incidents = tab(detail, 2, R.id.lstFaltasAlumno, 1);
        View late = incidents.getAdapter().getView(0, null, incidents);
        // The incident code, subject and date-time are read together in one string.
        assertEquals("R Matemáticas 14/12/2026 08:30", text(late, R.id.txtFalta1) + " " + text(late, R.id.txtNombreAsignatura)
                + " " + text(late, R.id.txtFechaFalta));
    }

    /** A2 on a tablet: the student's pager opens beside the list, its tabs titled from the pager; A3: another student and Back list one student's grades. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void dosPaneles() throws Exception {
        open();
        // With the tablet qualifier, the click fills framelayout_misalumnos_detalle inside
        // MenuActivity instead of starting ControllerDetalleAlumnoActivity.
        list.performItemClick(null, 1, 0);
        host.idle();
        TabLayout tabs = menu.findViewById(R.id.framelayout_misalumnos_detalle).findViewById(R.id.tabs);
        // Tab count and the second tab's title are checked in one string.
        assertEquals("3 Calificaciones", tabs.getTabCount() + " " + tabs.getTabAt(1).getText());
        // The title is read from the MenuActivity's toolbar, which the detail pane updates.
        assertEquals("Martín Ruiz, Lucía", text(menu.findViewById(R.id.toolbar), R.id.txtTitulo));
        ListView family = menu.findViewById(R.id.lstRelacionesFamiliares);
        host.waitUntil(() -> family.getAdapter() != null && family.getAdapter().getCount() == 3);
        // Lucía's 5 grades, then Daniel, then Back: the grades page lists Daniel's one grade, not both students'.
        tabs.getTabAt(1).select();
        host.runServices();
        ListView grades = menu.findViewById(R.id.list_calificaciones);
        host.waitUntil(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 5);
        // list still points at the students list here, since tab() was not used; row 3 is clicked
        // while the grades page is showing.
        list.performItemClick(null, 3, 0);
        host.idle();
        menu.onBackPressed();
        host.runServices();
        // Looked up afresh, since the earlier reference may belong to a replaced page.
        ListView again = menu.findViewById(R.id.list_calificaciones);
        host.waitUntil(() -> again.getAdapter() != null);
        assertEquals(1, again.getAdapter().getCount());
    }
}
