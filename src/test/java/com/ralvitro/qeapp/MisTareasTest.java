/*
 * Robolectric tests of the teacher's task list in MenuActivity, from the first run through the
 * drawer, covering filtering, creating, editing, completing, reopening and commenting. Helpers
 * keep host, fragment and list in step. reopen() opens the entry from the drawer again and
 * re-points list at the fragment's ListView, and ids() and item() read that list. On phones, the
 * editors are started for a result. runForResult() builds the recorded screen, lets the test act
 * on it, waits until it finishes and hands its result code and intent back to the host, and the
 * list's updates are checked after that. With the tablet qualifier, the form is a fragment beside
 * the list instead.
 */
package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.TareaComentarioActivity;
import com.ralvitro.qeapp.activities.TareaNuevaActivity;
import com.ralvitro.qeapp.fragments.TareaNuevaFragment;
import com.ralvitro.qeapp.model.TareaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** My tasks (T1-T3) from the app's start, and the list's rules, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MisTareasTest {

    /**
     * Named app here, while host holds the MenuActivity, the other way round from MisAlumnosTest.
     */
    private final AppHost app = new AppHost();
    private MenuActivity host;
    private MisTareasFragment fragment;
    private ListView list;

    @Before
    public void today() {
        // Tests compare the creation and finishing days of saved tasks against this fixed day.
        app.server.setToday(LocalDate.of(2026, 12, 5));
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms between checks, so it
     * sleeps for at most about 10 s. A last idle and assertTrue fail the test if done is still
     * false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** From the app's start: activation, login, then the menu's entry for my tasks. */
    private void fromStart() throws Exception {
        host = app.firstRun("profesor", "Profe2026");
        reopen();
    }

    /** Opens the list from the menu's drawer (again: it reads the tasks from the server). */
    private void reopen() throws InterruptedException {
        app.openFromDrawer(host, "Mis tareas");
        // Found by the tag "MIS_TAREAS"; the cast fails if another fragment type holds that tag.
        fragment = (MisTareasFragment) host.getSupportFragmentManager().findFragmentByTag("MIS_TAREAS");
        showing(fragment);
    }

    private void showing(MisTareasFragment shown) throws InterruptedException {
        // Looked up from the fragment's current view each time, because that view can be rebuilt
        // after another screen and Back.
        list = shown.getView().findViewById(R.id.lstMisTareas);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /**
     * Comma-joined ids in adapter order, so one string shows both which tasks are listed and their
     * order.
     */
    private String ids() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(s.length() > 0 ? "," : "").append(((TareaItem) list.getAdapter().getItem(i)).getID());
        }
        return s.toString();
    }

    private TareaItem item(int position) {
        return (TareaItem) list.getAdapter().getItem(position);
    }

    /** Runs the screen the list started for a result, lets it act, and hands its result back to the list. */
    private <A extends Activity> A runForResult(Class<A> screen, java.util.function.Consumer<A> act) throws InterruptedException {
        // Takes the next activity started for a result and checks that it is the expected screen
        // before building it.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        act.accept(activity);
        // The result is read only once the screen is finishing; until then it may not be set.
        waitFor(activity::isFinishing);
        // receiveResult hands the code and data to the host's onActivityResult, as returning from
        // the screen would. The list changes awaited after runForResult come from this delivery.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    private static void menu(Activity activity, int id) {
        // A RoboMenuItem with the given id stands in for a toolbar tap.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly.
     * Returns null when no view matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

    @Test
    public void listShowsTheTeachersOpenTasksNewestFirst() throws Exception {
        fromStart();
        // Only open tasks are listed. 4002 is missing because it is completed, as the filter test
        // shows.
        assertEquals("4005,4003,4001", ids());
        TextView fecha = list.getAdapter().getView(2, null, list).findViewById(R.id.txtFechaTarea);
        // Row 2 is task 4001; its creation time is shown as day/month/year hours:minutes.
        assertEquals("01/12/2026 09:15", fecha.getText().toString());
    }

    @Test
    public void filterShowsOpenCompletedOrAllTasks() throws Exception {
        fromStart();
        Spinner filtro = host.findViewById(R.id.spnFiltro1tareas);
        // Filter positions are 0 open, 1 completed and 2 all. With all, the open tasks come first
        // and then 4002.
        filtro.setSelection(1);
        waitFor(() -> "4002".equals(ids()));
        filtro.setSelection(2);
        waitFor(() -> "4005,4003,4001,4002".equals(ids()));
        filtro.setSelection(0);
        waitFor(() -> "4005,4003,4001".equals(ids()));
        // Another screen and Back: the kept fragment's new view offers the three entries once.
        app.openFromDrawer(host, "Reuniones");
        // Back with the drawer open only closes it; Reuniones stays under it.
        DrawerLayout drawer = host.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        app.idle();
        host.onBackPressed();
        // Robolectric draws no frames: each computeScroll moves the drawer's slide on, as a frame's draw does.
        for (int i = 0; i < 10 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            drawer.computeScroll();
            app.idle();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Reuniones", ((TextView) host.findViewById(R.id.txtTitulo)).getText().toString());
        host.onBackPressed();
        app.idle();
        assertEquals(3, ((Spinner) host.findViewById(R.id.spnFiltro1tareas)).getCount());
    }

    @Test
    public void newTaskIsSavedAndTakesItsPlaceByDate() throws Exception {
        fromStart();
        // Calls the fragment's menu handler directly, as a tap on the new-task action would.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_nueva_tarea));
        runForResult(TareaNuevaActivity.class, a -> {
            ((EditText) a.findViewById(R.id.txtComentario)).setText("Reunión de departamento");
            menu(a, R.id.action_guardartarea);
        });
        // Created on 05/12/2026, between 4003 (09/12) and 4001 (01/12).
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Row 2 places the new task between 4003 and 4001 by creation time.
        assertEquals("Reunión de departamento", item(2).getDESCRIPCION());
        assertTrue(item(2).getFECHACREACION().startsWith("05/12/2026 "));
        long id = item(2).getID();
        // The server chooses the id, so it is only checked to be above the largest existing one.
        assertTrue(id > 4005);
        // Reopening reads the list from the server again, which shows that the task was stored and
        // not only added to the adapter.
        reopen();
        assertEquals("4005,4003," + id + ",4001", ids());
    }

    @Test
    public void taskIsEditedCompletedAndReopened() throws Exception {
        fromStart();
        // Row 2 is 4001. Its text is stored with HTML paragraph tags and appears in the field as
        // it is.
        list.performItemClick(null, 2, 2);
        runForResult(TareaNuevaActivity.class, a -> {
            EditText texto = a.findViewById(R.id.txtComentario);
            assertEquals("<p>Preparar el examen del tema 4 (decimales) para 1º ESO A y B.</p>", texto.getText().toString());
            texto.setText("Preparar el examen del tema 5");
            menu(a, R.id.action_guardartarea);
        });
        list.performItemClick(null, 2, 2);
        // Completing takes the task out of the open list at once, leaving two ids.
        runForResult(TareaNuevaActivity.class, a -> menu(a, R.id.action_completartarea));
        waitFor(() -> "4005,4003".equals(ids()));

        reopen();
        ((Spinner) host.findViewById(R.id.spnFiltro1tareas)).setSelection(1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(4001L, (long) item(0).getID());
        assertEquals("Preparar el examen del tema 5", item(0).getDESCRIPCION());
        // The finishing day is today's server day.
        assertEquals("05/12/2026", item(0).getFECHAFINALIZACION());
        list.performItemClick(null, 0, 0);
        // The same action on a completed task reopens it, so the completed list keeps only 4002.
        runForResult(TareaNuevaActivity.class, a -> menu(a, R.id.action_completartarea));
        waitFor(() -> "4002".equals(ids()));

        reopen();
        assertEquals("4005,4003,4001", ids());
        // A reopened task has an empty finishing day.
        assertEquals("", item(2).getFECHAFINALIZACION());
    }

    @Test
    public void commentIsLoadedSavedAndCompletesTheTask() throws Exception {
        fromStart();
        // Row 0 (4005) opens the comment screen, not the task form.
        list.performItemClick(null, 0, 0);
        runForResult(TareaComentarioActivity.class, a -> {
            EditText texto = a.findViewById(R.id.txtComentario);
            // Consumer.accept cannot throw a checked exception, so InterruptedException is wrapped
            // in an AssertionError.
            try {
                // The comment arrives after the screen is built; trim() ignores surrounding
                // whitespace.
                waitFor(() -> "Borrador: la familia acepta el plan.".equals(texto.getText().toString().trim()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            texto.setText("La familia acepta el plan de refuerzo.");
            menu(a, R.id.action_guardarcomentario);
        });
        // Saving the comment completes 4005, so it leaves the open list.
        waitFor(() -> "4003,4001".equals(ids()));

        reopen();
        ((Spinner) host.findViewById(R.id.spnFiltro1tareas)).setSelection(1);
        waitFor(() -> "4005,4002".equals(ids()));
        list.performItemClick(null, 0, 0);
        // Taken directly rather than through runForResult, because this screen is only opened to
        // read the loaded comment and is never finished.
        Intent comentario = shadowOf(host).getNextStartedActivityForResult().intent;
        TareaComentarioActivity again = Robolectric.buildActivity(TareaComentarioActivity.class, comentario).setup().get();
        EditText texto = again.findViewById(R.id.txtComentario);
        waitFor(() -> "La familia acepta el plan de refuerzo.".equals(texto.getText().toString().trim()));
    }

    /** T2: "Nueva tarea" after a task was opened and left starts with no task: an empty form. */
    @Test
    public void newTaskAfterOpeningOneStartsEmpty() throws Exception {
        fromStart();
        list.performItemClick(null, 2, 2);
        // Finishing without saving just closes the form.
        runForResult(TareaNuevaActivity.class, Activity::finish);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_nueva_tarea));
        runForResult(TareaNuevaActivity.class, a -> {
            // The field must be empty, with no text left over from task 4001.
            assertEquals("", ((EditText) a.findViewById(R.id.txtComentario)).getText().toString());
            a.finish();
        });
    }

    /** On a tablet: a task of another type is refused; a tapped task opens beside the list and is saved in place; a task typed in the form that the save emptied is a new task. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void taskOfAnotherTypeIsRefusedAndATaskIsEditedBesideTheList() throws Exception {
        fromStart();
        // Row 1 holds a task of type 4; clicking it opens nothing and shows the message awaited
        // below.
        list.performItemClick(null, 1, 1);
        assertEquals(4, (int) item(1).getTIPOTAREA());
        // A snackbar shown before holds this one back until that one times out (seen once on a loaded machine).
        app.waitUntil(() -> find(fragment.getView(), "No es posible tratar esta tarea de momento.") != null);

        list.performItemClick(null, 2, 2);
        app.idle();
        // On a tablet the form is a TareaNuevaFragment in the detail frame, found by its container
        // id.
        TareaNuevaFragment detail = (TareaNuevaFragment) host.getSupportFragmentManager().findFragmentById(R.id.framelayout_mistareas_detalle);
        EditText texto = detail.getView().findViewById(R.id.txtComentario);
        assertEquals("<p>Preparar el examen del tema 4 (decimales) para 1º ESO A y B.</p>", texto.getText().toString());
        texto.setText("Preparar el examen del tema 5");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardartarea));
        // Both must hold before typing again: row 2 has the new text and the form has been
        // cleared.
        waitFor(() -> "Preparar el examen del tema 5".equals(item(2).getDESCRIPCION()) && texto.getText().length() == 0);
        texto.setText("Fotocopiar el examen de recuperación");
        // With the form emptied, this save creates a new task, so the list grows to four rows.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardartarea));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Fotocopiar el examen de recuperación", item(2).getDESCRIPCION());
        reopen();
        // After reopening, the new task sits at row 2 and the edited 4001 moves to row 3.
        assertEquals("4005,4003," + item(2).getID() + ",4001", ids());
        assertEquals("Preparar el examen del tema 5", item(3).getDESCRIPCION());
    }
}
