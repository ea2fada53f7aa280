package com.ralvitro.qeapp.utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.adapter.CalendarioAdapter;
import com.ralvitro.qeapp.model.CalendarioApps;
import com.ralvitro.qeapp.model.FiltroCalendario;
import com.ralvitro.qeapp.model.TraspasoDatos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import schoolserver.SchoolServer;

/** H1's calls as HomeFragment makes them: the user's calendar filter, then the week's events listed by day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioServletTest {

    private SchoolServer server;

    @Before
    public void session() {
        server = SchoolServer.start(0);
        TraspasoDatos t = AppController.getInstance().getTraspasoDatos();
        t.setURLSERVLETS(server.url() + "WebApp/");
        t.setCID(1);
        t.setYEAR(2026);
        t.setIDESQUEMA(1);
        t.setIDUSUARIO(10L);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void configThenWeekOfEventsListedByDay() throws InterruptedException {
        AtomicReference<Object> conf = new AtomicReference<>();
        ServletManager manager = new ServletManager(AppController.getInstance());
        manager.setOnSuccessListener(conf::set);
        manager.loadCalendarConfig();
        FiltroCalendario filtro = (FiltroCalendario) await(conf);
        assertEquals(2, filtro.getUnidades().size());

        AtomicReference<Object> events = new AtomicReference<>();
        manager = new ServletManager(AppController.getInstance());
        manager.setOnSuccessListener(events::set);
        manager.loadCalendario(filtro);
        @SuppressWarnings("unchecked")
        ArrayList<CalendarioApps> list = (ArrayList<CalendarioApps>) await(events);
        CalendarioApps clase = list.stream().filter(e -> e.getTipoEvento() == 13).findFirst().get();

        CalendarioAdapter adapter = new CalendarioAdapter(AppController.getInstance(), list, filtro, null);
        Integer day = adapter.selectDate(clase.getDtInicio());
        // The class's week is listed with a date header before each day; its day's header is found.
        assertNotNull(day);
        assertTrue(adapter.getCount() > day + 1);
    }
}
