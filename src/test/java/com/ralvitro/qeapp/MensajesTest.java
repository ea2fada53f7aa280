package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.MensajeDetalleActivity;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.servicios.MyFirebaseMessagingService;
import com.ralvitro.qeapp.sqllite.controllers.SqlLiteServicioController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Messages (M1-M3, M5, M6) from the app's start: login as the teacher, then the menu's Mensajes entry. */
@RunWith(RobolectricTestRunner.class)
public class MensajesTest {

    private final AppHost app = new AppHost();
    private MenuActivity menu;
    private MensajesFragment list;
    private Intent detailIntent;

    @Before
    public void fromStart() throws Exception {
        menu = app.firstRun("profesor", "Profe2026");
    }

    @After
    public void stop() {
        app.stop();
    }

    private void openMessages() throws Exception {
        app.openFromDrawer(menu, "Mensajes");
        list = (MensajesFragment) menu.getSupportFragmentManager().findFragmentByTag("MENSAJES");
        app.runServices();
    }

    /** The ids of the listed messages, in order. */
    private String ids() {
        StringBuilder s = new StringBuilder();
        for (MensajeItem m : list.mensajes) {
            s.append(s.length() > 0 ? "," : "").append(m.getID2());
        }
        return s.toString();
    }

    private void tray(int menuItem) throws Exception {
        shadowOf(menu).clickMenuItem(menuItem);
        app.runServices();
    }

    /** Taps the row of the message. */
    private void tap(long id) {
        int row = list.mensajes.indexOf(list.adapter.findMensajeById(id));
        list.recyclerView.scrollToPosition(row);
        app.idle();
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Taps the row of the message and opens the detail the list asked for, once its body is shown. */
    private MensajeDetalleActivity open(long id) throws Exception {
        app.startedActivities();
        tap(id);
        detailIntent = app.nextActivity();
        MensajeDetalleActivity detail = app.launch(detailIntent);
        app.runServices();
        TextView body = detail.findViewById(R.id.lbTxtDetalleMensaje);
        app.waitUntil(() -> body.getText().length() > 0);
        return detail;
    }

    /** The detail closes and the list gets its result. */
    private void back(MensajeDetalleActivity detail) throws Exception {
        assertTrue(detail.isFinishing());
        shadowOf(menu).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        app.runServices();
    }

    private String subtitle() {
        TextView t = menu.findViewById(R.id.txtSubtitulo);
        return t.getVisibility() == android.view.View.VISIBLE ? t.getText().toString() : "";
    }

    private String snackbar() {
        app.idle();
        TextView text = menu.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A push of a new message from Pérez Soto Manuel (20), as Firebase hands it to the app; its service reloads the inbox's page 1. */
    private void push(long id, String subject) throws Exception {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("contenido", subject);
        data.put("tiponotificacion", "3");
        data.put("idmensaje", String.valueOf(id));
        data.put("idremitente", "20");
        data.put("tiporemitente", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
        app.runServices();
    }

    /** M1: the menu's entry opens the inbox (newest first), pull to refresh brings a new message, then the sent, deleted and favourites trays. */
    @Test
    public void m1_traysListedFromTheServer() throws Exception {
        openMessages();
        assertEquals("7002,7001,7003", ids());
        long nuevo = app.server.deliverMessage("21", "Cambio de guardias", "<p>Hoy cubro la guardia de 3ª hora.</p>", "10");
        list.onRefresh();
        app.runServices();
        assertEquals(nuevo + ",7002,7001,7003", ids());
        tray(R.id.action_bandejaSalida);
        assertEquals("7005,7006", ids());
        // Sent rows name the recipient, or "Varios destinatarios" for several.
        app.idle();
        String rows = AppHost.texts(list.recyclerView);
        assertTrue(rows, rows.contains("Varios destinatarios") && rows.contains("Moreno Castillo, Isabel") && !rows.contains("García López"));
        tray(R.id.action_bandejaEliminados);
        assertEquals("7004", ids());
        tray(R.id.action_bandejaFavoritos);
        assertEquals("7002", ids());
        // Opened again from the drawer, the inbox lists the inbox only (not the sent tray read before).
        app.openFromDrawer(menu, "Inicio");
        openMessages();
        assertEquals(nuevo + ",7002,7001,7003", ids());
        // Shown again by Back, from the sent tray through another screen, it lists the inbox with what came meanwhile.
        tray(R.id.action_bandejaSalida);
        app.openFromDrawer(menu, "Inicio");
        long otro = app.server.deliverMessage("21", "Claustro", "<p>El claustro pasa al jueves.</p>", "10");
        menu.onBackPressed();
        app.idle();
        app.runServices();
        assertEquals(otro + "," + nuevo + ",7002,7001,7003", ids());
    }

    /** M1: pages of 25; scrolling to the end asks for the next, the last page (fewer than 25) ends it; download all once; another tray pages anew, and so does the inbox that a push reloads at page 2. */
    @Test
    public void m1_pagesAndDownloadAll() throws Exception {
        for (int i = 1; i <= 25; i++) {
            app.server.deliverMessage("22", "Aviso " + i, "<p>Aviso número " + i + "</p>", "10");
        }
        openMessages();
        assertEquals(25, list.mensajes.size());
        assertFalse(list.lastPage);
        list.recyclerView.scrollToPosition(24);
        app.idle();
        app.runServices();
        assertEquals(28, list.mensajes.size());
        assertTrue(ids().endsWith("7002,7001,7003"));
        assertTrue(list.lastPage);
        tray(R.id.action_descargartodos);
        assertEquals(28, list.mensajes.size());
        tray(R.id.action_descargartodos);
        assertEquals("Ya ha descargado todos los mensajes.", snackbar());
        // A short tray ends its list; back in the inbox, the full first page pages again.
        tray(R.id.action_bandejaEliminados);
        assertTrue(list.lastPage);
        tray(R.id.action_bandejaEntrada);
        assertEquals(25, list.mensajes.size());
        assertFalse(list.lastPage);
        // From the first page, download all lists the whole tray, and scrolling asks no further page.
        list.onRefresh();
        app.runServices();
        tray(R.id.action_descargartodos);
        list.recyclerView.scrollToPosition(27);
        app.idle();
        app.runServices();
        assertEquals(28, list.mensajes.size());
        // Three pages: at page 2 a push reloads page 1, then scrolling lists each message of the tray once, in order (as download all lists them).
        for (int i = 26; i <= 55; i++) {
            app.server.deliverMessage("22", "Aviso " + i, "<p>Aviso número " + i + "</p>", "10");
        }
        list.onRefresh();
        app.runServices();
        list.recyclerView.scrollToPosition(24);
        app.idle();
        app.runServices();
        assertEquals(50, list.mensajes.size());
        push(app.server.deliverMessage("20", "Reunión de tutores", "<p>El jueves a las 16:30.</p>", "10"), "Reunión de tutores");
        assertEquals(25, list.mensajes.size());
        for (int i = 0; i < 3; i++) {
            list.recyclerView.scrollToPosition(list.mensajes.size() - 1);
            app.idle();
            app.runServices();
        }
        String paged = ids();
        tray(R.id.action_descargartodos);
        assertEquals(59, list.mensajes.size());
        assertEquals(ids(), paged);
    }

    /** M2: a message whose body is not loaded yet: the body is fetched, opening marks it read, its attachment is listed and opened. */
    @Test
    public void m2_detailBodyAttachmentsAndRecipients() throws Exception {
        openMessages();
        MensajeDetalleActivity detail = open(7001);
        assertTrue(((TextView) detail.findViewById(R.id.lbTxtDetalleMensaje)).getText().toString().contains("Se convoca claustro ordinario"));
        assertEquals("Convocatoria de claustro", ((TextView) detail.findViewById(R.id.lbTxtDetalleAsunto)).getText().toString());
        assertFalse(detail.findViewById(R.id.imgBtnFavorito).isShown() || detail.findViewById(R.id.imgBtnEliminar).isShown());
        app.waitUntil(() -> list.mensajeSel.getESTADOLEIDO() == 1);

        ListView adjuntos = detail.findViewById(R.id.lstAdjuntos);
        app.waitUntil(() -> adjuntos.getAdapter() != null && adjuntos.getAdapter().getCount() == 1);
        shadowOf(app.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adjuntos.performItemClick(null, 0, 0);
        Intent view = app.nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = app.server.url() + "QE/MAIL/1/7001/orden_del_dia_claustro.pdf";
        assertEquals(url, view.getData().toString());
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        http.disconnect();

        // The next read of the inbox has it read; a sent message with two recipients lists them.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        back(detail);
        list.onRefresh();
        app.runServices();
        assertEquals(Integer.valueOf(1), list.adapter.findMensajeById(7001).getESTADOLEIDO());
        tray(R.id.action_bandejaSalida);
        detail = open(7005);
        TextView from = detail.findViewById(R.id.lbTxtDetalleRemitente);
        app.waitUntil(from::hasOnClickListeners);
        from.performClick();
        Activity recipients = app.launch(app.nextActivity());
        assertEquals(2, ((ListView) recipients.findViewById(R.id.listDestinatarios)).getCount());
        String shown = AppHost.texts(recipients);
        assertTrue(shown, shown.contains("Carlos") && shown.contains("Elena"));
    }

    /** M2 on two panes: after the detail's state is saved, another message shows its own subject; Back closes both and keeps the tray's title. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void m2_twoPanesEachMessageShowsItsOwnSubject() throws Exception {
        openMessages();
        tap(7001);
        app.idle();
        app.runServices();
        TextView body = menu.findViewById(R.id.lbTxtDetalleMensaje);
        app.waitUntil(() -> body.getText().length() > 0);
        menu.getSupportFragmentManager().findFragmentById(R.id.framelayout_mensaje_detalle).onSaveInstanceState(new Bundle());
        tap(7002);
        app.idle();
        assertEquals("Retraso de Hugo", ((TextView) menu.findViewById(R.id.lbTxtDetalleAsunto)).getText().toString());
        menu.onBackPressed();
        menu.onBackPressed();
        app.idle();
        assertFalse(menu.isFinishing());
        assertEquals("Bandeja de entrada", ((TextView) menu.findViewById(R.id.txtTitulo)).getText().toString());
    }

    /** M3: favourite, unfavourite (the favourites tray empties), delete (to the deleted tray), mark unread; each seen by the next read; a body fetched again stores its recipients once. */
    @Test
    public void m3_favouriteDeleteAndMarkUnread() throws Exception {
        openMessages();
        MensajeDetalleActivity detail = open(7001);
        app.waitUntil(() -> list.mensajeSel.getESTADOLEIDO() == 1);
        shadowOf(detail).clickMenuItem(R.id.action_favorito);
        app.runServices();
        back(detail);
        assertEquals(Integer.valueOf(2), list.adapter.findMensajeById(7001).getESTADO());
        tray(R.id.action_bandejaFavoritos);
        assertEquals("7002,7001", ids());
        list.onRefresh();
        app.runServices();
        assertEquals("7002,7001", ids());

        detail = open(7002);
        shadowOf(detail).clickMenuItem(R.id.action_favorito);
        app.runServices();
        back(detail);
        assertEquals("7001", ids());

        detail = open(7001);
        shadowOf(detail).clickMenuItem(R.id.action_eliminarmensaje);
        app.runServices();
        back(detail);
        assertEquals("", ids());
        tray(R.id.action_bandejaEliminados);
        assertEquals("7001,7004", ids());

        tray(R.id.action_bandejaEntrada);
        detail = open(7003);
        shadowOf(detail).clickMenuItem(R.id.action_noleidomensaje);
        app.runServices();
        assertFalse(detail.isFinishing());
        shadowOf(detail).clickMenuItem(android.R.id.home);
        back(detail);
        assertEquals(Integer.valueOf(0), list.adapter.findMensajeById(7003).getESTADOLEIDO());
        assertEquals(menu.getString(R.string.noleidos, 1), subtitle());
        list.onRefresh();
        app.runServices();
        assertEquals(Integer.valueOf(0), list.adapter.findMensajeById(7003).getESTADOLEIDO());
        // Opened again, its body is fetched again; its recipients are stored once.
        open(7003);
        assertEquals(4, AppController.getInstance().getTraspasoDatos().getDbController(app.app()).getDireccionesByMensaje(7003L).size());
    }

    /** M5: the login synced the address book: staff, groups (G) with their members, functions (F), the teacher's units, their parents. */
    @Test
    public void m5_loginSyncsTheAddressBook() {
        SqlLiteServicioController db = AppController.getInstance().getTraspasoDatos().getDbController(app.app());
        java.util.Map<Integer, java.util.List<String>> byType = new java.util.TreeMap<>();
        for (DireccionItem d : db.getLibretaDirecciones(1)) {
            byType.computeIfAbsent(d.getTIPO(), t -> new java.util.ArrayList<>()).add(d.getNOMBRE());
        }
        assertTrue(byType.toString(), byType.get(0).contains("Pérez Soto Manuel"));
        assertTrue(byType.toString(), byType.get(3).contains("Claustro (G)"));
        assertTrue(byType.toString(), byType.get(4).contains("Dirección (F)"));
        assertTrue(byType.toString(), byType.get(1).contains("Martín Sánchez Carlos"));
        DireccionItem claustro = new DireccionItem();
        claustro.setID(501L);
        assertEquals(6, db.getLoeFiltered(java.util.Collections.singletonList(claustro), 1).size());
        assertEquals("Todas las unidades", db.getLoeItems(10L).get(0).getUNIDAD());
        assertTrue(db.getLoeItems(10L).size() > 1);
    }

    /** M6: a push of a new message shows its notification; tapping it opens the app at that message, which is marked read. */
    @Test
    public void m6_pushNotificationOpensThatMessage() throws Exception {
        long id = app.server.deliverMessage("20", "Reunión de tutores", "<p>El jueves a las 16:30.</p>", "10");
        push(id, "Reunión de tutores");
        Notification shown = null;
        for (Notification n : shadowOf(app.app().getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown = n.extras.getString(Notification.EXTRA_TITLE).startsWith("Nuevo mensaje") ? n : shown;
        }
        assertEquals("Nuevo mensaje de: Pérez Soto Manuel", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reunión de tutores", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        app.launch(shadowOf(shown.contentIntent).getSavedIntent());
        app.follow(SplashActivity.class);
        menu = app.follow(MenuActivity.class);
        list = (MensajesFragment) menu.getSupportFragmentManager().findFragmentByTag("MENSAJES");
        app.runServices();
        detailIntent = app.nextActivity();
        MensajeDetalleActivity detail = app.launch(detailIntent);
        assertEquals("Reunión de tutores", ((TextView) detail.findViewById(R.id.lbTxtDetalleAsunto)).getText().toString());
        app.waitUntil(() -> list.mensajeSel.getESTADOLEIDO() == 1);
        // The push's message opens once: Inicio, then Mensajes, open no detail.
        app.openFromDrawer(menu, "Inicio");
        app.openFromDrawer(menu, "Mensajes");
        app.runServices();
        assertEquals("[]", app.startedActivities().toString());
    }
}
