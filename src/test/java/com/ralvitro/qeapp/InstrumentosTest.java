package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.rangebar.RangeBar;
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

/** An instrument's sections (C3) and statistics (C4) from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentosTest {

    private final AppHost app = new AppHost();
    private MenuActivity menu;

    @After
    public void stop() {
        app.stop();
    }

    /** Login as the maths teacher; the grades screen's choice (Matemáticas 1º ESO A, 1st evaluation) as it leaves it for the instrument screens. */
    private void fromStart() throws Exception {
        menu = app.firstRun("profesor", "Profe2026");
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        t.setIDPRO(1001);
        t.setTIPOLEY(0);
        t.setIDEVALUACION(1);
        t.setCURSOSENECA(6001);
        t.setUNIDADQE("1A");
        t.setNOMBREASIGNATURA("Matemáticas");
        t.setNOMBRE("Matemáticas 1º ESO A");
        t.setPUBLICADO(1);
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

    @Test
    public void sectionsOfAnInstrumentAreDatedAndSaved() throws Exception {
        fromStart();
        ListInstrumentosAsignaturaActivity instruments = app.launch(new Intent(menu, ListInstrumentosAsignaturaActivity.class));
        ListView list = instruments.findViewById(R.id.lstInstrumentos);
        app.waitUntil(() -> list.getAdapter() != null);
        assertEquals("3001, 3002, 3003, 3004", names(list));

        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(instruments).getNextStartedActivityForResult().intent;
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

    @Test
    public void anotherInstrumentShowsItsOwnUnits() throws Exception {
        fromStart();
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
    private static float shown(EstadisticasInstrumentoFragment fragment, int id) throws ReflectiveOperationException {
        java.lang.reflect.Field value = CircleDisplay.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getFloat(fragment.getView().findViewById(id));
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
