package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.edmodo.rangebar.RangeBar;
import com.ralvitro.qeapp.activities.ControllerDetalleCalificaActivity;
import com.ralvitro.qeapp.activities.ListInstrumentosAsignaturaActivity;
import com.ralvitro.qeapp.activities.ListSeccionesInstrumentoActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.fragments.EstadisticasInstrumentoFragment;
import com.ralvitro.qeapp.fragments.ListInstrumentosAsigFragment;
import com.ralvitro.qeapp.model.ContenidoNotaItem;
import com.ralvitro.qeapp.model.EstadilloItem;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.recursos.CircleDisplay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** An instrument's sections (C3) and statistics (C4) from the app's start through the grades screen, against the stand-in server; a tapped instrument's own units; the statistics' rules. */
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
        app.waitUntil(() -> evaluaciones.getAdapter() != null && evaluaciones.getAdapter().getCount() > 0
                && instrumentos.getAdapter() != null && progress.getVisibility() == View.GONE);
        evaluaciones.setSelection(0);
        app.waitUntil(() -> instrumentos.getAdapter().getCount() == 4 && progress.getVisibility() == View.GONE
                && ((InstrumentoContenidoItem) instrumentos.getAdapter().getItem(0)).getEVALUACION() == 1);
    }

    /** Taps the grades screen's first instrument (3001) and shows a tab of its grade sheet. */
    private ViewPager tab(int page) throws Exception {
        instrumentos.performItemClick(null, 0, 0);
        sheet = app.follow(ControllerDetalleCalificaActivity.class);
        ListView estadillo = sheet.findViewById(R.id.lstEstadillo);
        app.waitUntil(() -> estadillo.getAdapter() != null && estadillo.getAdapter().getCount() > 0);
        ViewPager pager = sheet.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        app.idle();
        return pager;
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
        ListView units = tab(1).findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> units.getAdapter() != null);
        assertEquals("1A 20/10/2026, 1B 21/10/2026", names(units));
        units.getChildAt(1).findViewById(R.id.tgEscFamiliaUni).performClick();
        shadowOf(sheet).clickMenuItem(R.id.action_save_secciones);
        app.waitUntil(() -> "Configuración guardada correctamente".equals(AppHost.lastToast()));

        sheet.onBackPressed();
        ListView again = tab(1).findViewById(R.id.lstSeccionesInstrumento);
        app.waitUntil(() -> again.getAdapter() != null);
        assertEquals(1, (int) ((InstrUnidad) again.getAdapter().getItem(1)).getESCFAMILIA());
        assertEquals(1, (int) ((InstrUnidad) again.getAdapter().getItem(0)).getESCFAMILIA());
    }

    /** C4 from an instrument's Estadisticas tab: 1º ESO A's grades of 3001 (7.5, 4.25, 9). */
    @Test
    public void c4StatisticsTabOfAnInstrument() throws Exception {
        fromStart();
        ViewPager pager = tab(2);
        assertEquals(0f, shown(pager, R.id.noevaluados), 0.01f);
        assertEquals(200f / 3, shown(pager, R.id.aprobados), 0.01f);
        assertEquals(100f / 3, shown(pager, R.id.suspensos), 0.01f);
    }

    /** In the instruments list (the two-pane "Fechas de instrumentos"), a tapped instrument shows its own units, not the previous one's. */
    @Test
    public void anotherInstrumentShowsItsOwnUnits() throws Exception {
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        t.setURLSERVLETS(app.server.url() + "WebApp/");
        t.setIDPRO(1001);
        t.setIDEVALUACION(1);
        t.setUNIDADQE("1A");
        t.setPUBLICADO(1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListInstrumentosAsigFragment fragment = new ListInstrumentosAsigFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.lstInstrumentos);
        app.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListView units = fragment.seccionesList;
        list.performItemClick(null, 0, 0);
        app.waitUntil(() -> units.getAdapter() != null);
        assertEquals("1A 20/10/2026, 1B 21/10/2026", names(units));
        list.performItemClick(null, 1, 1);
        app.waitUntil(() -> names(units).startsWith("1A 30/11/2026"));
        assertEquals("1A 30/11/2026, 1B ", names(units));
    }

    private static EstadilloItem alumno(float media, Float... notas) {
        InstrumentoContenidoItem instrumento = new InstrumentoContenidoItem();
        instrumento.setTIPOLEY(0);
        ArrayList<ContenidoNotaItem> contenidos = new ArrayList<>();
        for (Float nota : notas) {
            ContenidoNotaItem contenido = new ContenidoNotaItem();
            contenido.setNOTACON(nota);
            contenidos.add(contenido);
        }
        instrumento.setCONTENIDOS(contenidos);
        EstadilloItem estadillo = new EstadilloItem();
        estadillo.setNOTAAVG(media);
        estadillo.setINSTRUMENTOS(new ArrayList<>(Arrays.asList(instrumento)));
        return estadillo;
    }

    private EstadisticasInstrumentoFragment statistics(int notaUnica, EstadilloItem... estadillos) {
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        InstrumentoContenidoItem instrumento = new InstrumentoContenidoItem();
        instrumento.setNOTAUNICA(notaUnica);
        t.setInstrumentoSel(instrumento);
        t.setEstadillosItems(new ArrayList<>(Arrays.asList(estadillos)));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EstadisticasInstrumentoFragment fragment = new EstadisticasInstrumentoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The share a circle shows, in percent. */
    private static float shown(View root, int id) throws ReflectiveOperationException {
        java.lang.reflect.Field value = CircleDisplay.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getFloat(root.findViewById(id));
    }

    private static float shown(EstadisticasInstrumentoFragment fragment, int id) throws ReflectiveOperationException {
        return shown(fragment.getView(), id);
    }

    @Test
    public void passesAreCountedByStudentsOrByTheEvaluated() throws Exception {
        EstadisticasInstrumentoFragment fragment = statistics(1, alumno(8.75f), alumno(3.5f), alumno(-1f), alumno(5f));
        assertEquals(25f, shown(fragment, R.id.noevaluados), 0.01f);
        assertEquals(50f, shown(fragment, R.id.aprobados), 0.01f);
        assertEquals(25f, shown(fragment, R.id.suspensos), 0.01f);
        fragment.getView().findViewById(R.id.rbEvaluados).performClick();
        assertEquals(200f / 3, shown(fragment, R.id.aprobados), 0.01f);
        assertEquals(100f / 3, shown(fragment, R.id.suspensos), 0.01f);

        ((RangeBar) fragment.getView().findViewById(R.id.rangebar)).setThumbIndices(3, 6);
        assertEquals(200f / 3, shown(fragment, R.id.rango), 0.01f);
        assertEquals("Rango seleccionado: de 3 a 6", ((TextView) fragment.getView().findViewById(R.id.txtRangosSeleccionados)).getText().toString());
    }

    @Test
    public void contentGradesAndAnInstrumentWithNoGrades() throws Exception {
        EstadisticasInstrumentoFragment fragment = statistics(0, alumno(7.5f, 8f, 7f), alumno(5f, 5f, -1f), alumno(-1f, -1f, -1f));
        assertEquals(50f, shown(fragment, R.id.noevaluados), 0.01f);
        assertEquals(50f, shown(fragment, R.id.aprobados), 0.01f);
        ((RangeBar) fragment.getView().findViewById(R.id.rangebar)).setThumbIndices(7, 10);
        assertEquals(100f / 3, shown(fragment, R.id.rango), 0.01f);

        fragment = statistics(1, alumno(-1f), alumno(-1f));
        assertEquals(100f, shown(fragment, R.id.noevaluados), 0.01f);
        fragment.getView().findViewById(R.id.rbEvaluados).performClick();
        assertEquals(0f, shown(fragment, R.id.aprobados), 0.01f);
        assertEquals(0f, shown(fragment, R.id.suspensos), 0.01f);
    }
}
