package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitro.qeapp.activities.NuevoMensajeActivity;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.model.MensajeItem;
import com.ralvitro.qeapp.servicios.MensajesServicios;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Compose a message (M4) from the app's start: recipients, attachment, send; the sent tray; the checks before sending. */
@RunWith(RobolectricTestRunner.class)
public class NuevoMensajeTest {

    private final AppHost app = new AppHost();
    private NuevoMensajeActivity compose;

    @Before
    public void start() throws Exception {
        app.firstRun("profesor", "Profe2026");
        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The extras the messages list's "new message" gives (MensajesFragment, action_nuevomensaje). */
    private NuevoMensajeActivity openNew() throws Exception {
        Intent intent = new Intent(app.app(), NuevoMensajeActivity.class);
        intent.putExtra("ASUNTO", "");
        intent.putExtra("CONTENIDO", "");
        intent.putExtra("CAMPO", "MENTRADA");
        return app.launch(intent);
    }

    /** Taps the contact of the list whose visible name starts with the text. */
    private void tap(int listId, String name) {
        ListView list = compose.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (((DireccionItem) list.getItemAtPosition(i)).getNOMBREVISIBLE().startsWith(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No está en la lista: " + name);
    }

    private static boolean inUnit(ListView list, String unit) {
        for (int i = 0; i < list.getCount(); i++) {
            if (!unit.equals(((DireccionItem) list.getItemAtPosition(i)).getUNIDADQE())) {
                return false;
            }
        }
        return true;
    }

    /** Picks a file in the system's picker. */
    private void attach(File file) {
        shadowOf(compose).clickMenuItem(R.id.action_adjuntar);
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.idle();
    }

    private String snackbar() {
        app.idle();
        TextView text = compose.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The sent tray as the messages list loads it (MensajesServicios, FGETBANDEJASALIDATUTOR). */
    private List<MensajeItem> sentTray() throws Exception {
        Intent intent = new Intent(app.app(), MensajesServicios.class);
        intent.putExtra("METODO", "FGETBANDEJASALIDATUTOR");
        intent.putExtra("WHERE", " bandeja = 1 ");
        compose.startService(intent);
        app.runServices();
        List<MensajeItem> found = new ArrayList<>();
        for (Intent b : shadowOf(app.app()).getBroadcastIntents()) {
            if ("com.ralvitro.qeapp.MensajesServicios.FIN".equals(b.getAction())) {
                found = b.getParcelableArrayListExtra("MENSAJES");
            }
        }
        return found;
    }

    @Test
    public void m4_recipientsFromTwoTabsAndAFileAreSentAndShownInTheSentTray() throws Exception {
        compose = openNew();
        shadowOf(compose).clickMenuItem(R.id.action_libretadirecciones);
        TabHost tabs = compose.findViewById(android.R.id.tabhost);
        assertNotNull(shadowOf(tabs).getSpecByTag("Padres"));
        tap(R.id.list_profesores, "Pérez Soto");
        tabs.setCurrentTab(3);
        Spinner units = compose.findViewById(R.id.spnUnidades);
        for (int i = 0; i < units.getCount(); i++) {
            if ("1A".equals(((LoeqeItem) units.getItemAtPosition(i)).getUNIDADQE())) {
                units.setSelection(i);
            }
        }
        ListView parents = compose.findViewById(R.id.list_padres);
        app.waitUntil(() -> parents.getCount() > 0 && inUnit(parents, "1A"));
        tap(R.id.list_padres, "Díaz Moreno");
        String to = ((TextView) compose.findViewById(R.id.txtParaNuevoMensaje)).getText().toString();
        assertTrue(to, to.startsWith("Pérez Soto") && to.contains(",Díaz Moreno"));

        File file = new File(app.app().getCacheDir(), "Acta reunión.txt");
        Files.write(file.toPath(), "Acta de la reunión de tutores".getBytes(StandardCharsets.UTF_8));
        attach(file);
        assertEquals(1, ((RecyclerView) compose.findViewById(R.id.lstFicherosAdjuntos)).getAdapter().getItemCount());

        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "Reunión de tutores");
        AppHost.type(compose, R.id.txtContenidoNuevoMensaje, "Adjunto el acta.");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        app.waitUntil(compose::isFinishing);
        assertEquals(3, shadowOf(compose).getResultIntent().getIntExtra("RESULTADO", 0));

        MensajeItem sent = sentTray().get(0);
        assertEquals("Reunión de tutores", sent.getASUNTO());
        assertEquals(Integer.valueOf(1), sent.getBOCONTIENE());
        try (InputStream in = new URL(app.server.url() + "QE/MAIL/1/" + sent.getID2() + "/actareunion.txt").openStream()) {
            assertEquals("Acta de la reunión de tutores", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void m4_withoutRecipientsNothingIsSent() throws Exception {
        compose = openNew();
        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "Sin nadie");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        assertEquals(app.app().getString(R.string.nodestinatarios), snackbar());
        assertFalse(compose.isFinishing());
    }

    /** A reply as the message's detail opens it: the sender is the recipient; an empty subject is confirmed and sent as "Sin asunto". */
    @Test
    public void m4_replyWithEmptySubjectIsSentAsSinAsunto() throws Exception {
        Intent intent = new Intent(app.app(), NuevoMensajeActivity.class);
        intent.putExtra("ASUNTO", "RE: Convocatoria de claustro");
        intent.putExtra("CONTENIDO", app.app().getString(R.string.mensajerespuesta, "14/12/2026 10:05", "Pérez Soto, Manuel", "Se convoca claustro"));
        intent.putExtra("NOMBREMIT", "Pérez Soto, Manuel");
        intent.putExtra("REMITENTE", "20");
        intent.putExtra("TIPO_REMITENTE", 0);
        intent.putExtra("IDMENSAJEREL", 0L);
        compose = app.launch(intent);
        assertTrue(((TextView) compose.findViewById(R.id.txtParaNuevoMensaje)).getText().toString().startsWith("Pérez Soto"));
        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil(compose::isFinishing);
        assertEquals("Sin asunto", sentTray().get(0).getASUNTO());
    }

    @Test
    public void m4_aFileOverTheSizeLimitIsNotAttached() throws Exception {
        compose = openNew();
        File big = new File(app.app().getCacheDir(), "video.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(51L * 1024 * 1024);
        }
        attach(big);
        assertEquals(app.app().getString(R.string.size_adjunto_excedido, 50), AppHost.lastToast());
        assertTrue(((RecyclerView) compose.findViewById(R.id.lstFicherosAdjuntos)).getAdapter() == null);
    }
}
