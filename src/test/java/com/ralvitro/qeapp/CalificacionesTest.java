package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvitro.qeapp.activities.ControllerDetalleAlumnoActivity;
import com.ralvitro.qeapp.activities.ControllerDetalleCalificaActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.model.AsignaturaItem;
import com.ralvitro.qeapp.model.EvaluacionItem;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grades (C1, C2) from the app's start, opened from the menu's drawer, against the stand-in server; the grade sheet's keypad and erase rules. */
@RunWith(RobolectricTestRunner.class)
public class CalificacionesTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;
    private ListView instrumentos;
    private ControllerDetalleCalificaActivity sheet;
    private ListView estadillo;

    @After
    public void stop() {
        host.stop();
    }

    /** C1: the teacher's subjects, the first one's evaluations; the first evaluation chosen, its instruments. */
    private void open() throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        host.openFromDrawer(menu, "Calificaciones");
        Spinner asignaturas = menu.findViewById(R.id.spnAsignaturas);
        Spinner evaluaciones = menu.findViewById(R.id.spnEvaluacion);
        instrumentos = menu.findViewById(R.id.lstInstrumentosCalifica);
        View progress = menu.findViewById(R.id.progressBar1);
        // Once every reply is in: a later one for the evaluation holding today (asked twice) would list its instruments after the 1st's.
        java.util.Set<?> asked = host.pendingRequests(AppController.getInstance().getRequestQueue());
        host.waitUntil(() -> evaluaciones.getAdapter() != null && evaluaciones.getAdapter().getCount() > 0
                && instrumentos.getAdapter() != null && progress.getVisibility() == View.GONE && asked.isEmpty());
        assertEquals(3, asignaturas.getAdapter().getCount());
        assertEquals("MAT1A", ((AsignaturaItem) asignaturas.getSelectedItem()).getASIGQE());
        assertEquals("MAT1B", ((AsignaturaItem) asignaturas.getAdapter().getItem(2)).getASIGQE());
        assertEquals(4, evaluaciones.getAdapter().getCount());
        evaluaciones.setSelection(0);
        host.waitUntil(() -> instrumentos.getAdapter().getCount() == 4 && progress.getVisibility() == View.GONE
                && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getEVALUACION() == 1);
        assertEquals(1, (int) ((EvaluacionItem) evaluaciones.getSelectedItem()).getID());
    }

    /** C2: taps the instrument, the grade sheet opens on its students. */
    private void openSheet(int position, int idInst, int rows) throws Exception {
        assertEquals(idInst, (int) ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(position)).getIDINST());
        instrumentos.performItemClick(null, position, 0);
        sheet = host.follow(ControllerDetalleCalificaActivity.class);
        estadillo = sheet.findViewById(R.id.lstEstadillo);
        host.waitUntil(() -> estadillo.getAdapter() != null && estadillo.getAdapter().getCount() > 0);
        assertEquals(rows, estadillo.getAdapter().getCount());
    }

    private void keys(int... ids) {
        for (int id : ids) {
            sheet.findViewById(id).performClick();
        }
    }

    private String typed() {
        return ((EditText) sheet.findViewById(R.id.txtNota)).getText().toString();
    }

    /** The grade box of a student's row (the single grade). */
    private TextView nota(int row) {
        return estadillo.getAdapter().getView(row, null, estadillo).findViewById(R.id.txtNotaCalifica);
    }

    /** The grade box of one content of a student's row. */
    private TextView notaContenido(int row, int content) {
        ListView contenidos = estadillo.getAdapter().getView(row, null, estadillo).findViewById(R.id.lstContenidosCalifica);
        return contenidos.getAdapter().getView(content, null, contenidos).findViewById(R.id.txtNotaContenidoCalifica);
    }

    /**
     * Saves from the sheet's menu and waits until every reply is in (the save's and the erase's come apart, in either
     * order) and a success message has shown. Each is taken as its snackbar is added: a reply's snackbar waits until
     * the one before has gone, possibly within one run of the looper, and Material's queue holds a waiting one only
     * weakly, so a garbage collection in between drops it.
     */
    private void save() throws Exception {
        View progress = sheet.findViewById(R.id.progressBar1);
        StringBuilder shown = new StringBuilder();
        ((ViewGroup) sheet.findViewById(R.id.coordinatorlayout1)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = child.findViewById(com.google.android.material.R.id.snackbar_text);
                shown.append(text == null ? "" : text.getText() + "\n");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        shadowOf(sheet).clickMenuItem(R.id.action_save_califica);
        assertEquals(View.VISIBLE, progress.getVisibility());
        java.util.Set<?> pending = host.pendingRequests(AppController.getInstance().getRequestQueue());
        host.waitUntil(() -> pending.isEmpty() && progress.getVisibility() == View.GONE
                && shown.toString().matches("(?s).*Calificaciones (guardadas|borradas) correctamente.*"));
    }

    private void reopen(int position, int idInst) throws Exception {
        sheet.onBackPressed();
        host.idle();
        openSheet(position, idInst, 3);
    }

    @Test
    public void c1SubjectsEvaluationsInstruments() throws Exception {
        open();
        // The evaluation picked stays over a turn, with its instruments (the 2nd's, 3005); then the 1st again, and a turn on it too, so
        // that one of the two turns changes the evaluation whichever holds today, were the picked one not kept.
        Spinner evaluaciones = menu.findViewById(R.id.spnEvaluacion);
        evaluaciones.setSelection(1);
        host.waitUntil(() -> ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST() == 3005);
        menu = (MenuActivity) host.launched.recreate().get();
        instrumentos = menu.findViewById(R.id.lstInstrumentosCalifica);
        java.util.Set<?> pending = host.pendingRequests(AppController.getInstance().getRequestQueue());
        host.waitUntil(pending::isEmpty);
        assertEquals(3005, (int) ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST());
        ((Spinner) menu.findViewById(R.id.spnEvaluacion)).setSelection(0);
        host.waitUntil(() -> pending.isEmpty() && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST() == 3001);
        menu = (MenuActivity) host.launched.recreate().get();
        instrumentos = menu.findViewById(R.id.lstInstrumentosCalifica);
        host.waitUntil(pending::isEmpty);
        assertEquals("Examen tema 1: números naturales", ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getDESCRIPCION());
        assertEquals(0, (int) ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(1)).getNOTAUNICA());
        // 3004 is Hugo's own instrument, dated in 1º ESO A only: its sheet lists him alone, and 1º ESO B lists 3001 and 3003.
        openSheet(3, 3004, 1);
        sheet.onBackPressed();
        ((Spinner) menu.findViewById(R.id.spnAsignaturas)).setSelection(2);
        host.waitUntil(() -> instrumentos.getAdapter().getCount() == 2
                && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(1)).getIDINST() == 3003);
        // Another screen, then Back: the selector is as when first opened, its first row kept and the first subject picked.
        host.openFromDrawer(menu, "Mis alumnos");
        menu.onBackPressed();
        host.idle();
        Spinner asignaturas = menu.findViewById(R.id.spnAsignaturas);
        host.waitUntil(() -> asignaturas.getAdapter() != null && menu.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(3, asignaturas.getAdapter().getCount());
        assertEquals("MAT1A", ((AsignaturaItem) asignaturas.getSelectedItem()).getASIGQE());
    }

    /** C2 on a single-grade instrument: a typed grade given to one student, another's erased; saved, then read back, also in the student's grades tab (A3). */
    @Test
    public void c2GradeSheetSavedAndErased() throws Exception {
        open();
        openSheet(0, 3001, 3);
        assertEquals("7.5", nota(0).getText().toString());
        assertEquals(View.GONE, estadillo.getAdapter().getView(0, null, estadillo).findViewById(R.id.btnMuestraContenidos).getVisibility());
        assertEquals("4.25", nota(1).getText().toString());
        keys(R.id.btnSeis, R.id.btnComa, R.id.btnCinco);
        assertEquals("6.5", typed());
        nota(0).performClick();
        keys(R.id.btnBorrar);
        nota(1).performClick();
        assertEquals("6.5", nota(0).getText().toString());
        assertEquals("", nota(1).getText().toString());
        save();
        reopen(0, 3001);
        assertEquals("6.5", nota(0).getText().toString());
        assertEquals("", nota(1).getText().toString());
        assertEquals("9.0", nota(2).getText().toString());
        // A3: Lucía's grades tab shows the saved grade.
        sheet.onBackPressed();
        host.openFromDrawer(menu, "Mis alumnos");
        // Under the screen's name, the teacher's name (the subject chosen in Calificaciones is not kept there).
        assertEquals("Ana García López", ((TextView) menu.findViewById(R.id.txtSubtitulo)).getText().toString());
        ListView alumnos = menu.findViewById(R.id.listMisalumnos);
        host.waitUntil(() -> alumnos.getAdapter() != null && alumnos.getAdapter().getCount() > 0);
        alumnos.performItemClick(null, 1, 0);
        ControllerDetalleAlumnoActivity alumno = host.follow(ControllerDetalleAlumnoActivity.class);
        ((TabLayout) alumno.findViewById(R.id.tabs)).getTabAt(1).select();
        host.runServices();
        ListView grades = alumno.findViewById(R.id.list_calificaciones);
        host.waitUntil(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 5);
        assertEquals("6.5", ((TextView) grades.getAdapter().getView(0, null, grades).findViewById(R.id.txtNotaInstrumento)).getText().toString());
    }

    /** The keypad: a grade above 10 is refused; four characters at most, and a fifth key keeps the typed grade. */
    @Test
    public void keypadLimits() throws Exception {
        open();
        openSheet(0, 3001, 3);
        keys(R.id.btnUno, R.id.btnCero);
        assertEquals("10", typed());
        keys(R.id.btnUno);
        assertEquals("", typed());
        keys(R.id.btnNueve, R.id.btnComa, R.id.btnDos, R.id.btnCinco);
        assertEquals("9.25", typed());
        keys(R.id.btnSiete);
        assertEquals("9.25", typed());
        nota(1).performClick();
        assertEquals("9.25", nota(1).getText().toString());
    }

    /** C2: a refused key (12) or a malformed number (0..) clears the field and leaves no grade pending: a tapped box gets none. */
    @Test
    public void refusedKeysLeaveNoGrade() throws Exception {
        open();
        openSheet(0, 3001, 3);
        keys(R.id.btnUno, R.id.btnDos);
        nota(1).performClick();
        keys(R.id.btnComa, R.id.btnComa);
        nota(2).performClick();
        assertEquals("", nota(1).getText().toString());
        assertEquals("", nota(2).getText().toString());
    }

    /** A sheet graded by contents (NOTAUNICA 0): one content's grade saved, another's erase deleted, not saved as -1. */
    @Test
    public void gradedByContents() throws Exception {
        open();
        openSheet(1, 3002, 3);
        assertEquals("8.0", notaContenido(0, 0).getText().toString());
        assertEquals("7.0", notaContenido(0, 1).getText().toString());
        keys(R.id.btnCuatro);
        notaContenido(0, 1).performClick();
        keys(R.id.btnBorrar);
        notaContenido(0, 0).performClick();
        save();
        reopen(1, 3002);
        assertEquals("", notaContenido(0, 0).getText().toString());
        assertEquals("4.0", notaContenido(0, 1).getText().toString());
        assertEquals("5.0", notaContenido(1, 0).getText().toString());
    }
}
