/*
 * Drives the message composer end to end under Robolectric. Before each test the app is activated,
 * logged in and left on the inbox fragment. The composer is then opened either from the inbox's
 * options menu or from a message's detail screen. Helpers pick contacts from the address book
 * lists, answer the file picker with a file, and read snackbars. They also switch the same
 * fragment to the sent tray to check what the server stored. Each step that reaches the server is
 * followed by a service run or a wait before anything is asserted.
 */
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

import com.ralvitro.qeapp.activities.MensajeDetalleActivity;
import com.ralvitro.qeapp.activities.MenuActivity;
import com.ralvitro.qeapp.activities.NuevoMensajeActivity;
import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.model.LoeqeItem;
import com.ralvitro.qeapp.model.MensajeItem;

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
import java.time.LocalDate;
import java.util.List;

/** Compose a message (M4) from the app's start: recipients, attachment, send; the sent tray; the checks before sending. */
@RunWith(RobolectricTestRunner.class)
public class NuevoMensajeTest {

    private final AppHost app = new AppHost();
    private MenuActivity menu;
    /**
     * The inbox fragment, found by its tag in start(); sentTray() switches this same fragment, so
     * afterwards its mensajes list holds the sent tray.
     */
    private MensajesFragment list;
    private NuevoMensajeActivity compose;

    /** From the app's start: activation, login, the menu's Mensajes (the inbox). A sent message is the newest. */
    @Before
    public void start() throws Exception {
        // Sets the server's today before anything is fetched, so the dates it hands out are the
        // same on every run.
        app.server.setToday(LocalDate.of(2026, 12, 16));
        menu = app.firstRun("profesor", "Profe2026");
        // The attachment tests read a picked file, so reading storage is allowed up front.
        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.openFromDrawer(menu, "Mensajes");
        // Runs the services queued by opening the inbox; the helpers below still wait for its list
        // to fill.
        app.runServices();
        list = (MensajesFragment) menu.getSupportFragmentManager().findFragmentByTag("MENSAJES");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The list's "new message". */
    private NuevoMensajeActivity openNew() throws Exception {
        // The options menu belongs to the menu activity, so the click goes there; follow() then
        // returns the composer it started.
        shadowOf(menu).clickMenuItem(R.id.action_nuevomensaje);
        return app.follow(NuevoMensajeActivity.class);
    }

    /** Taps the inbox's row of the message (one with attachments) and, once its detail shows them, the menu item (reply or forward). */
    private NuevoMensajeActivity fromDetail(long id2, int action) throws Exception {
        // The inbox loads asynchronously; scanning it while it is empty would match no row and
        // leave no detail screen to follow.
        app.waitUntil(() -> !list.mensajes.isEmpty());
        for (int i = 0; i < list.mensajes.size(); i++) {
            if (list.mensajes.get(i).getID2() == id2) {
                // Scrolling and idling first lets the RecyclerView bind a holder for row i; an
                // unbound row would give a null holder here.
                list.recyclerView.scrollToPosition(i);
                app.idle();
                list.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        MensajeDetalleActivity detail = app.follow(MensajeDetalleActivity.class);
        // The detail's attachment list is filled by a service, which must run before the wait
        // below can pass.
        app.runServices();
        ListView attachments = detail.findViewById(R.id.lstAdjuntos);
        app.waitUntil(() -> attachments.getAdapter() != null && attachments.getCount() > 0);
        shadowOf(detail).clickMenuItem(action);
        return app.follow(NuevoMensajeActivity.class);
    }

    /** Taps the contact of the list whose visible name starts with the text. */
    private void tap(int listId, String name) {
        // This local list hides the inbox field of the same name.
        ListView list = compose.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            // The first row whose visible name starts with the text wins, so a surname prefix is
            // enough; the item click adds that contact to the To field.
            if (((DireccionItem) list.getItemAtPosition(i)).getNOMBREVISIBLE().startsWith(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing name fails the test instead of silently tapping nobody.
        throw new AssertionError("No está en la lista: " + name);
    }

    /**
     * Returns true for an empty list as well, which is why the caller also requires getCount() >
     * 0.
     */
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
        // The picker is never really started: its intent is taken back and answered with RESULT_OK
        // and the file's URI, as a user's pick would be.
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.idle();
    }

    private String snackbar() {
        app.idle();
        // Null while no snackbar is shown, so a caller can compare the result directly.
        TextView text = compose.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The list's sent tray, newest first. */
    private List<MensajeItem> sentTray() throws Exception {
        // Waiting for a non-empty list assumes the tray holds at least the message just sent, and
        // get(0) is taken as the newest.
        shadowOf(menu).clickMenuItem(R.id.action_bandejaSalida);
        app.runServices();
        app.waitUntil(() -> !list.mensajes.isEmpty());
        return list.mensajes;
    }

    @Test
    public void m4_recipientsFromTwoTabsAndAFileAreSentAndShownInTheSentTray() throws Exception {
        compose = openNew();
        shadowOf(compose).clickMenuItem(R.id.action_libretadirecciones);
        TabHost tabs = compose.findViewById(android.R.id.tabhost);
        assertNotNull(shadowOf(tabs).getSpecByTag("Padres"));
        tap(R.id.list_profesores, "Pérez Soto");
        // Tab 3 holds the unit spinner and the parents list used next; that list shows only the
        // chosen unit.
        tabs.setCurrentTab(3);
        Spinner units = compose.findViewById(R.id.spnUnidades);
        // The unit is matched by its code, not by its position, so the spinner's order does not
        // matter.
        for (int i = 0; i < units.getCount(); i++) {
            if ("1A".equals(((LoeqeItem) units.getItemAtPosition(i)).getUNIDADQE())) {
                units.setSelection(i);
            }
        }
        ListView parents = compose.findViewById(R.id.list_padres);
        // Waits for the reload for 1A: the list must be non-empty and every row must be in 1A, not
        // still showing another unit.
        app.waitUntil(() -> parents.getCount() > 0 && inUnit(parents, "1A"));
        tap(R.id.list_padres, "Díaz Moreno");
        String to = ((TextView) compose.findViewById(R.id.txtParaNuevoMensaje)).getText().toString();
        // Recipients are joined with commas in the order they were tapped, teacher first.
        assertTrue(to, to.startsWith("Pérez Soto") && to.contains(",Díaz Moreno"));

        // The name has a space and an accented letter; the check below fetches the file back as
        // actareunion.txt.
        File file = new File(app.app().getCacheDir(), "Acta reunión.txt");
        Files.write(file.toPath(), "Acta de la reunión de tutores".getBytes(StandardCharsets.UTF_8));
        attach(file);
        assertEquals(1, ((RecyclerView) compose.findViewById(R.id.lstFicherosAdjuntos)).getAdapter().getItemCount());

        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "Reunión de tutores");
        AppHost.type(compose, R.id.txtContenidoNuevoMensaje, "Adjunto el acta.");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        app.waitUntil(compose::isFinishing);
        // The composer reports the send through the RESULTADO extra of its result; a missing extra
        // would read as the default 0.
        assertEquals(3, shadowOf(compose).getResultIntent().getIntExtra("RESULTADO", 0));

        MensajeItem sent = sentTray().get(0);
        assertEquals("Reunión de tutores", sent.getASUNTO());
        assertEquals(Integer.valueOf(1), sent.getBOCONTIENE());
        // The attachment is downloaded from the server's mail path under the sent message's ID2,
        // and its content must match what was written.
        try (InputStream in = new URL(app.server.url() + "QE/MAIL/1/" + sent.getID2() + "/actareunion.txt").openStream()) {
            assertEquals("Acta de la reunión de tutores", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void m4_withoutRecipientsNothingIsSent() throws Exception {
        compose = openNew();
        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "Sin nadie");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        // With no recipient, only the nodestinatarios snackbar appears and the composer stays
        // open.
        assertEquals(app.app().getString(R.string.nodestinatarios), snackbar());
        assertFalse(compose.isFinishing());
    }

    /** A reply from a message's detail: its sender is the recipient; an empty subject is confirmed and sent as "Sin asunto". */
    @Test
    public void m4_replyWithEmptySubjectIsSentAsSinAsunto() throws Exception {
        // Message 7001 has attachments, which fromDetail's wait needs.
        compose = fromDetail(7001, R.id.action_respondermensaje);
        assertTrue(((TextView) compose.findViewById(R.id.txtParaNuevoMensaje)).getText().toString().startsWith("Pérez Soto"));
        // An empty subject makes send ask for confirmation first; the positive button confirms
        // sending without one.
        AppHost.type(compose, R.id.txtAsuntoNuevoMensaje, "");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil(compose::isFinishing);
        assertEquals("Sin asunto", sentTray().get(0).getASUNTO());
    }

    /** A forward from a message's detail keeps its attachments (not uploaded again; no attach option). */
    @Test
    public void m4_forwardKeepsTheMessagesAttachments() throws Exception {
        compose = fromDetail(7001, R.id.action_reenviarmensaje);
        // The forwarded attachment is already listed, and the attach item is hidden.
        assertEquals(1, ((RecyclerView) compose.findViewById(R.id.lstFicherosAdjuntos)).getAdapter().getItemCount());
        assertFalse(shadowOf(compose).getOptionsMenu().findItem(R.id.action_adjuntar).isVisible());
        shadowOf(compose).clickMenuItem(R.id.action_libretadirecciones);
        tap(R.id.list_profesores, "Ortiz Campos");
        shadowOf(compose).clickMenuItem(R.id.action_enviarmensaje);
        app.waitUntil(compose::isFinishing);
        MensajeItem sent = sentTray().get(0);
        // The forwarded subject is the original one with the RV: prefix.
        assertEquals("RV: Convocatoria de claustro", sent.getASUNTO());
        assertEquals(Integer.valueOf(1), sent.getBOCONTIENE());
    }

    @Test
    public void m4_aFileOverTheSizeLimitIsNotAttached() throws Exception {
        compose = openNew();
        File big = new File(app.app().getCacheDir(), "video.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // One MiB over the 50 passed to the expected toast; setLength sizes the file without
            // writing its bytes.
            f.setLength(51L * 1024 * 1024);
        }
        attach(big);
        assertEquals(app.app().getString(R.string.size_adjunto_excedido, 50), AppHost.lastToast());
        // A refused file leaves the attachment list with no adapter at all, not an empty one.
        assertTrue(((RecyclerView) compose.findViewById(R.id.lstFicherosAdjuntos)).getAdapter() == null);
    }
}
