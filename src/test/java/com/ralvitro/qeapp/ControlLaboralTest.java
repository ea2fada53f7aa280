package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kyanogen.signatureview.SignatureView;
import com.ralvitro.qeapp.activities.FirmarRegistroLaboralActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.RegistrarJornadaLaboralActivity;
import com.ralvitro.qeapp.model.ControlLaboralItem;
import com.ralvitro.qeapp.model.MesesItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/** Work-time records (W1-W3) from the app's start, opened from the menu's drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ControlLaboralTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;
    private ListView list;
    private Spinner months;

    @Before
    public void today() {
        // A Wednesday; the records start on 26/10/2026, so the months are December (this one), November and October.
        host.server.setToday(LocalDate.of(2026, 12, 16));
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in as the teacher (clock key, FY permission) and opens the records from the drawer: this month's days. */
    private void open() throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        host.openFromDrawer(menu, "Registro laboral");
        list = menu.findViewById(R.id.list_control_laboral);
        months = menu.findViewById(R.id.spinner_meses);
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The spinner's selection and its first layout both ask for the month: let the second answer land too.
        android.widget.ListAdapter settled;
        do {
            settled = list.getAdapter();
            Thread.sleep(200);
            host.idle();
        } while (list.getAdapter() != settled);
    }

    private void selectMonth(int position, String firstDay) throws InterruptedException {
        months.setSelection(position);
        host.waitUntil(() -> firstDay.equals(day(0).getStrFecha()));
    }

    private ControlLaboralItem day(int position) {
        return (ControlLaboralItem) list.getAdapter().getItem(position);
    }

    private String state(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtEstadoJornada)).getText().toString();
    }

    private MenuItem signAction() {
        host.idle();
        return ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.accion_firmar);
    }

    /** Pull to refresh: the selected month's days read again from the server. */
    private void refresh() throws InterruptedException {
        android.widget.ListAdapter before = list.getAdapter();
        ((ControlLaboralFragment) menu.getSupportFragmentManager().findFragmentByTag("CONTROL_LABORAL")).onRefresh();
        host.waitUntil(() -> list.getAdapter() != before);
    }

    /** The activity the app started for a result, checked by class. */
    private Intent started(Class<?> cls) {
        Intent intent = host.nextActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void monthsAndTheirDaysAreListed() throws Exception {
        open();
        assertEquals(3, months.getCount());
        assertEquals("Diciembre (2026)", ((MesesItem) months.getItemAtPosition(0)).getNombre());
        assertEquals("Octubre (2026)", ((MesesItem) months.getItemAtPosition(2)).getNombre());
        // Working days from 01/12 to today (16/12): 12 rows with their weekday and state.
        assertEquals(12, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("01/12/2026", ((TextView) first.findViewById(R.id.txtFechaJornada)).getText().toString());
        assertEquals("Martes", ((TextView) first.findViewById(R.id.txtDiaSemana)).getText().toString());
        assertEquals("Aprobado", state(0));
        assertEquals("Iniciada", state(2));
        assertEquals("Exento", state(3));
        assertEquals("Sin fichar", state(4));
        // This month is not over: it cannot be signed.
        assertFalse(signAction().isVisible());
    }

    @Test
    public void aPendingDayIsApproved() throws Exception {
        open();
        assertEquals("07/12/2026", day(4).getStrFecha());
        list.performItemClick(null, 4, 4);
        Intent intent = started(RegistrarJornadaLaboralActivity.class);
        // Other December days are pending, so approving this one does not lead to signing.
        assertFalse(intent.getBooleanExtra("CONTROL_LABORAL_FIRMA_HABILITADA", true));
        RegistrarJornadaLaboralActivity day = host.launch(intent);
        ListView slots = day.findViewById(R.id.list_tramos_jornada);
        host.waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
        assertEquals("07/12/2026", ((TextView) day.findViewById(R.id.lbFechaJornada)).getText().toString());
        day.findViewById(R.id.btnAceptarJornada).performClick();
        host.waitUntil(day::isFinishing);
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(day).getResultIntent());
        assertEquals("Aprobado", state(4));
        // The server kept it: a refresh reads it approved.
        refresh();
        assertEquals("Aprobado", state(4));
    }

    @Test
    public void onlyAMonthWithNoPendingDayCanBeSigned() throws Exception {
        open();
        // November: only some days were clocked, the rest are pending.
        selectMonth(1, "02/11/2026");
        assertEquals("Sin fichar", state(3));
        assertFalse(signAction().isVisible());
        // October: every day approved or exempt.
        selectMonth(2, "26/10/2026");
        assertTrue(signAction().isVisible());
    }

    private static void stroke(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 30, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMonthIsSigned() throws Exception {
        open();
        selectMonth(2, "26/10/2026");
        assertFalse(((MesesItem) months.getSelectedItem()).getFirmado());
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.accion_firmar, 0);
        Intent intent = started(FirmarRegistroLaboralActivity.class);
        assertEquals("26/10/2026", intent.getStringExtra("FECHA"));
        FirmarRegistroLaboralActivity sign = host.launch(intent);
        SignatureView pad = sign.findViewById(R.id.signature_view);
        stroke(pad, 10, 120);
        // The stroke starts at (10, 20); clearing wipes it.
        assertNotEquals(Color.WHITE, pad.getSignatureBitmap().getPixel(10, 20));
        sign.findViewById(R.id.btnBorrarFirma).performClick();
        assertEquals(Color.WHITE, pad.getSignatureBitmap().getPixel(10, 20));
        stroke(pad, 20, 150);
        sign.findViewById(R.id.btnGuardarFirma).performClick();
        host.waitUntil(sign::isFinishing);
        assertEquals(1, shadowOf(sign).getResultIntent().getIntExtra("CONTROL_LABORAL_FIRMADO", 0));
        shadowOf(menu).receiveResult(intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertTrue(((MesesItem) months.getSelectedItem()).getFirmado());
        // The server marked the month's approved days signed: a refresh reads them so.
        refresh();
        assertEquals(Integer.valueOf(1), day(0).getFirmado());
        assertEquals(Integer.valueOf(1), day(3).getFirmado());
    }
}
