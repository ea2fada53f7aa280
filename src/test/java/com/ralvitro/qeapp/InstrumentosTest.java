package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.edmodo.rangebar.RangeBar;
import com.ralvitro.qeapp.activities.ControllerDetalleCalificaActivity;
import com.ralvitro.qeapp.activities.ListInstrumentosAsignaturaActivity;
import com.ralvitro.qeapp.activities.ListSeccionesInstrumentoActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.recursos.CircleDisplay;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** An instrument's sections (C3) and statistics (C4) from the app's start through the grades screen, against the stand-in server; Up on the grade sheet; the statistics' rules; two panes. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentosTest {

    private final AppHost app = new AppHost();
    private MenuActivity menu;
    private ListView instrumentos;
    private ControllerDetalleCalificaActivity sheet;

    @After
    public void stop() {
        app.stop();
    }

    /** C1 on the grades screen, opened from the menu's drawer: Matemáticas 1º ESO A, its 1st evaluation's instruments listed. */
    private void fromStart() throws Exception {
        menu = app.firstRun("profesor", "Profe2026");
        app.openFromDrawer(menu, "Calificaciones");
        Spinner evaluaciones = menu.findViewById(R.id.spnEvaluacion);
        instrumentos = menu.findViewById(R.id.lstInstrumentosCalifica);
        View progress = menu.findViewById(R.id.progressBar1);
        // Once every reply is in: a later one for the evaluation holding today (asked twice) would list its instruments after the 1st's.
        java.util.Set<?> asked = app.pendingRequests(AppController.getInstance().getRequestQueue());
        app.waitUntil(() -> evaluaciones.getAdapter() != null && evaluaciones.getAdapter().getCount() > 0
                && instrumentos.getAdapter() != null && progress.getVisibility() == View.GONE && asked.isEmpty());
        evaluaciones.setSelection(0);
        app.waitUntil(() -> instrumentos.getAdapter().getCount() == 4 && progress.getVisibility() == View.GONE
                && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getEVALUACION() == 1);
    }

    /** Taps the grades screen's instrument at the position (0: 3001, 1: 3002, 2: 3003); its grade sheet opens on its students. */
    private ActivityController<ControllerDetalleCalificaActivity> sheet(int position) throws Exception {
        instrumentos.performItemClick(null, position, position);
        ActivityController<ControllerDetalleCalificaActivity> controller =
                Robolectric.buildActivity(ControllerDetalleCalificaActivity.class, app.nextActivity()).setup();
        sheet = controller.get();
        ListView estadillo = sheet.findViewById(R.id.lstEstadillo);
        app.waitUntil(() -> estadillo.getAdapter() != null && estadillo.getAdapter().getCount() > 0);
        return controller;
    }

    /** Shows a tab of the instrument's grade sheet. */
    private ViewPager tab(int position, int page) throws Exception {
        sheet(position);
        ViewPager pager = sheet.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        app.idle();
        return pager;
    }

    private ListView units(int position) throws Exception {
        ListView units = tab(position, 1).findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> units.getAdapter() != null);
        return units;
    }

    private static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String name = item instanceof InstrUnidad ? ((InstrUnidad) item).getUNIDADQE() + " " + ((InstrUnidad) item).getFECHA()
                    : String.valueOf(((InstrumentoContenidoItem) item).getIDINST());
            s.append(s.length() > 0 ? ", " : "").append(name);
        }
        return s.toString();
    }

    private ListSeccionesInstrumentoActivity sections(Intent intent) throws Exception {
        ListSeccionesInstrumentoActivity sections = app.launch(intent);
        ListView units = sections.findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> units.getAdapter() != null);
        return sections;
    }

    /** C3 from the grades screen's menu entry "Fechas de instrumentos": an instrument's units dated, family school and publish flags, saved and read back. */
    @Test
    public void c3SectionsFromTheGradesMenu() throws Exception {
        fromStart();
        shadowOf(menu).clickMenuItem(R.id.action_add_date_inst);
        ListInstrumentosAsignaturaActivity list = app.launch(shadowOf(menu).getNextStartedActivityForResult().intent);
        ListView items = list.findViewById(R.id.lstInstrumentos);
        app.waitUntil(() -> items.getAdapter() != null);
        assertEquals("3001, 3002, 3003, 3004", names(items));

        items.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ListSeccionesInstrumentoActivity sections = sections(intent);
        ListView units = sections.findViewById(R.id.lstSeccionesInstrumento);
        assertEquals("1A 30/11/2026, 1B ", names(units));

        units.getChildAt(1).findViewById(R.id.tgSeleccionada).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        units.getChildAt(1).findViewById(R.id.tgEscFamiliaUni).performClick();
        units.getChildAt(1).findViewById(R.id.tgPublicaRef).performClick();
        sections.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_secciones));
        app.waitUntil(sections::isFinishing);
        assertEquals("Configuración guardada correctamente", AppHost.lastToast());
        assertEquals(1, shadowOf(sections).getResultIntent().getIntExtra("RESULTADO", 0));

        ListView again = sections(intent).findViewById(R.id.lstSeccionesInstrumento);
        assertEquals("1A 30/11/2026, 1B 15/01/2027", names(again));
        InstrUnidad b = (InstrUnidad) again.getAdapter().getItem(1);
        assertEquals(1, (int) b.getESCFAMILIA());
        assertEquals(1, (int) b.getPUBLICAREF());
        assertTrue(((CheckBox) again.getChildAt(1).findViewById(R.id.tgEscFamiliaUni)).isChecked());
    }

    /** C3 from an instrument's Secciones tab: a unit's family school flag changed, saved from the sheet's menu, read back. */
    @Test
    public void c3SectionsTabOfAnInstrument() throws Exception {
        fromStart();
        ListView units = units(0);
        assertEquals("1A 20/10/2026, 1B 21/10/2026", names(units));
        units.getChildAt(1).findViewById(R.id.tgEscFamiliaUni).performClick();
        shadowOf(sheet).clickMenuItem(R.id.action_save_secciones);
        app.waitUntil(() -> "Configuración guardada correctamente".equals(AppHost.lastToast()));

        sheet.onBackPressed();
        ListView again = units(0);
        assertEquals(1, (int) ((InstrUnidad) again.getAdapter().getItem(1)).getESCFAMILIA());
        assertEquals(1, (int) ((InstrUnidad) again.getAdapter().getItem(0)).getESCFAMILIA());
    }

    /** C3: Up leaves the grade sheet as back does; the next instrument's Secciones tab shows its own units. */
    @Test
    public void upLeavesTheSheetAsBackDoes() throws Exception {
        fromStart();
        ActivityController<ControllerDetalleCalificaActivity> screen = sheet(2);
        ListView units = sheet.findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> units.getAdapter() != null);
        // Screen off and on: the Secciones tab keeps 3003's units in TraspasoDatos.
        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        // A turn: the Secciones tab lists 3003's units again, not the subject's instruments.
        sheet = screen.recreate().get();
        ListView turned = sheet.findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> turned.getAdapter() != null);
        assertEquals("1A 10/12/2026, 1B 11/12/2026", names(turned));
        shadowOf(sheet).clickMenuItem(android.R.id.home);
        assertEquals("1A 20/10/2026, 1B 21/10/2026", names(units(0)));
    }

    /** C4 from an instrument's Estadisticas tab: 1º ESO A's grades of 3003 (8.75, 3.5, none), by students or by the evaluated, and a range. */
    @Test
    public void c4StatisticsTabOfAnInstrument() throws Exception {
        fromStart();
        ViewPager pager = tab(2, 2);
        assertEquals(100f / 3, shown(pager, R.id.noevaluados), 0.01f);
        assertEquals(100f / 3, shown(pager, R.id.aprobados), 0.01f);
        assertEquals(100f / 3, shown(pager, R.id.suspensos), 0.01f);
        pager.findViewById(R.id.rbEvaluados).performClick();
        assertEquals(50f, shown(pager, R.id.aprobados), 0.01f);
        assertEquals(50f, shown(pager, R.id.suspensos), 0.01f);

        ((RangeBar) pager.findViewById(R.id.rangebar)).setThumbIndices(3, 6);
        assertEquals(50f, shown(pager, R.id.rango), 0.01f);
        assertEquals("Rango seleccionado: de 3 a 6", ((TextView) pager.findViewById(R.id.txtRangosSeleccionados)).getText().toString());
    }

    /** C4 of 3002, graded by contents (8 and 7, 5 and none, none and none), and of the 2nd evaluation's 3005, with no grades. */
    @Test
    public void contentGradesAndAnInstrumentWithNoGrades() throws Exception {
        fromStart();
        ViewPager pager = tab(1, 2);
        assertEquals(50f, shown(pager, R.id.noevaluados), 0.01f);
        assertEquals(50f, shown(pager, R.id.aprobados), 0.01f);
        ((RangeBar) pager.findViewById(R.id.rangebar)).setThumbIndices(7, 10);
        assertEquals(100f / 3, shown(pager, R.id.rango), 0.01f);

        sheet.onBackPressed();
        ((Spinner) menu.findViewById(R.id.spnEvaluacion)).setSelection(1);
        app.waitUntil(() -> ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST() == 3005);
        pager = tab(0, 2);
        assertEquals(100f, shown(pager, R.id.noevaluados), 0.01f);
        pager.findViewById(R.id.rbEvaluados).performClick();
        assertEquals(0f, shown(pager, R.id.aprobados), 0.01f);
        assertEquals(0f, shown(pager, R.id.suspensos), 0.01f);
    }

    /** On two panes: a tapped instrument's grade sheet beside the list; the instruments button puts the list of instruments beside, each showing its own units, saved from the menu; Back to the sheet gives it its own units and edits, also after another sheet took the place of the list, and its Guardar saves them into its own instrument, and its grades under its own evaluation; after a turn, another evaluation empties the pane. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void twoPanes() throws Exception {
        fromStart();
        // The instruments are asked for twice (the evaluation chosen, the spinner's first layout), and each reply empties the detail pane.
        Set<?> pending = app.pendingRequests(AppController.getInstance().getRequestQueue());
        app.waitUntil(pending::isEmpty);
        View pane = menu.findViewById(R.id.framelayout_califica_detalle);
        instrumentos.performItemClick(null, 0, 0);
        app.idle();
        ListView estadillo = pane.findViewById(R.id.lstEstadillo);
        app.waitUntil(() -> estadillo.getAdapter() != null && estadillo.getAdapter().getCount() == 3);
        // A unit edited in the sheet and not saved (3001's 1B, family school 0 to 1); the list of instruments, then Back: the edit is kept.
        sheetUnits(pane).getChildAt(1).findViewById(R.id.tgEscFamiliaUni).performClick();
        menu.findViewById(R.id.btnInstrumentos).performClick();
        app.idle();
        menu.onBackPressed();
        app.idle();
        assertEquals(1, (int) ((InstrUnidad) sheetUnits(pane).getAdapter().getItem(1)).getESCFAMILIA());

        menu.findViewById(R.id.btnInstrumentos).performClick();
        app.idle();
        ListView list = pane.findViewById(R.id.lstInstrumentos);
        ListView units = pane.findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> list.getAdapter() != null);
        assertEquals("3001, 3002, 3003, 3004", names(list));
        list.performItemClick(null, 0, 0);
        app.waitUntil(() -> units.getAdapter() != null && "1A 20/10/2026, 1B 21/10/2026".equals(names(units)));
        list.performItemClick(null, 1, 1);
        app.waitUntil(() -> "1A 30/11/2026, 1B ".equals(names(units)));
        units.getChildAt(0).findViewById(R.id.tgEscFamiliaUni).performClick();
        shadowOf(menu).getOptionsMenu().performIdentifierAction(R.id.action_save_secciones, 0);
        app.waitUntil(() -> "Configuración guardada correctamente".equals(AppHost.lastToast()));

        // Once the screen's instruments have reloaded after the save (their reply empties the pane), 3004 tapped among them: its
        // sheet takes the place of the list of instruments. Back shows 3001's sheet alone, whose Guardar saves the units it shows
        // (1A's family school 1 to 0, 1B's edited above) into 3001, and 3004 is unchanged.
        app.waitUntil(pending::isEmpty);
        instrumentos.performItemClick(null, 3, 3);
        app.idle();
        ListView hugo = pane.findViewById(R.id.lstEstadillo);
        app.waitUntil(() -> hugo.getAdapter() != null && hugo.getAdapter().getCount() == 1);
        menu.onBackPressed();
        app.idle();
        ListView shown = sheetUnits(pane);
        assertEquals("1A 20/10/2026, 1B 21/10/2026", names(shown));
        assertEquals("Examen tema 1: números naturales", ((TextView) pane.findViewById(R.id.txtNomInstrumentoCalifica)).getText().toString());
        shown.getChildAt(0).findViewById(R.id.tgEscFamiliaUni).performClick();
        shadowOf(menu).getOptionsMenu().performIdentifierAction(R.id.action_save_secciones, 0);
        app.waitUntil(pending::isEmpty);
        menu.findViewById(R.id.btnInstrumentos).performClick();
        app.idle();
        ListView again = pane.findViewById(R.id.lstInstrumentos);
        app.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
        again.performItemClick(null, 0, 0);
        ListView read = pane.findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> read.getAdapter() != null && pending.isEmpty());
        assertEquals(0, (int) ((InstrUnidad) read.getAdapter().getItem(0)).getESCFAMILIA());
        assertEquals(1, (int) ((InstrUnidad) read.getAdapter().getItem(1)).getESCFAMILIA());
        again.performItemClick(null, 3, 3);
        app.waitUntil(() -> "1A 14/12/2026, 1B ".equals(names(read)) && pending.isEmpty());
        assertEquals(0, (int) ((InstrUnidad) read.getAdapter().getItem(0)).getESCFAMILIA());

        // The 2nd evaluation picked beside the list, its 3005 tapped, Back: 3001's sheet, whose grade (Hugo 9.25) goes under its own
        // evaluation, the 1st, so its sheet opened again there shows it. After a turn, the 2nd picked again empties the pane.
        Spinner evaluaciones = menu.findViewById(R.id.spnEvaluacion);
        evaluaciones.setSelection(1);
        app.waitUntil(() -> pending.isEmpty() && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST() == 3005);
        instrumentos.performItemClick(null, 0, 0);
        app.idle();
        menu.onBackPressed();
        app.idle();
        ((ViewPager) pane.findViewById(R.id.pager)).setCurrentItem(0);
        app.idle();
        for (int key : new int[] {R.id.btnNueve, R.id.btnComa, R.id.btnDos, R.id.btnCinco}) {
            pane.findViewById(key).performClick();
        }
        ListView students = pane.findViewById(R.id.lstEstadillo);
        students.getAdapter().getView(1, null, students).findViewById(R.id.txtNotaCalifica).performClick();
        shadowOf(menu).getOptionsMenu().performIdentifierAction(R.id.action_save_califica, 0);
        app.waitUntil(pending::isEmpty);
        evaluaciones.setSelection(0);
        app.waitUntil(() -> pending.isEmpty() && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getIDINST() == 3001);
        instrumentos.performItemClick(null, 0, 0);
        app.idle();
        ListView graded = pane.findViewById(R.id.lstEstadillo);
        app.waitUntil(() -> graded.getAdapter() != null && graded.getAdapter().getCount() == 3);
        assertEquals("9.25", ((TextView) graded.getAdapter().getView(1, null, graded).findViewById(R.id.txtNotaCalifica)).getText().toString());
        menu = (MenuActivity) app.launched.recreate().get();
        ListView turned = menu.findViewById(R.id.lstInstrumentosCalifica);
        app.waitUntil(pending::isEmpty);
        ((Spinner) menu.findViewById(R.id.spnEvaluacion)).setSelection(1);
        app.waitUntil(() -> pending.isEmpty() && ((InstrumentoContenidoItem) turned.getAdapter().getItem(0)).getIDINST() == 3005);
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.framelayout_califica_detalle)).getChildCount());
    }

    /**
     * The two-pane grade sheet's Secciones tab, shown: its units, or the instruments if it lists those. Once no load is under way: a
     * tab shown before its first load is in asks again, and that reply resets the units.
     */
    private ListView sheetUnits(View pane) throws Exception {
        ((ViewPager) pane.findViewById(R.id.pager)).setCurrentItem(1);
        ListView own = pane.findViewById(R.id.lstSeccionesInstrumento);
        ListView listed = pane.findViewById(R.id.lstInstrumentos);
        Set<?> pending = app.pendingRequests(AppController.getInstance().getRequestQueue());
        app.waitUntil(() -> (own.getAdapter() != null || listed.getAdapter() != null) && pending.isEmpty());
        return own.getAdapter() != null ? own : listed;
    }

    /** The share a circle shows, in percent. */
    private static float shown(View root, int id) throws ReflectiveOperationException {
        java.lang.reflect.Field value = CircleDisplay.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getFloat(root.findViewById(id));
    }
}
