package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvitro.qeapp.activities.DetallePartesActivity;
import com.ralvitro.qeapp.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Attendance and incidents (P1, P2) from the app's start, opened from the menu's drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PartesTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;
    private ListView slots;
    private ListView students;

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in as the teacher, opens the incident report from the drawer and picks Monday 14/12/2026: two classes. */
    private void openMonday() throws Exception {
        openMonday("profesor", "Profe2026");
        host.waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
    }

    /**
     * Picks the day once today's classes are in, as a user does, and returns once Monday's are in (today's, on a
     * Thursday two as well, would pass for them).
     */
    private void openMonday(String user, String password) throws Exception {
        menu = host.firstRun(user, password);
        host.openFromDrawer(menu, "Parte de anotaciones");
        slots = menu.findViewById(R.id.listAsignaturasPartes);
        java.util.Set<?> pending = host.pendingRequests(org.robolectric.util.ReflectionHelpers.getField(
                menu.getSupportFragmentManager().findFragmentByTag("PARTE_ANOTACIONES"), "colaPeticiones"));
        host.waitUntil(pending::isEmpty);
        menu.findViewById(R.id.lbDia).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitUntil(pending::isEmpty);
    }

    private static String row(ListView list, int position) {
        return AppHost.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void daySlotsAndSubstitutionByUnit() throws Exception {
        openMonday();
        // Two turns under another screen, then Back: Monday's classes, as after one turn.
        host.openFromDrawer(menu, "Ajustes");
        menu = (MenuActivity) host.launched.recreate().get();
        menu = (MenuActivity) host.launched.recreate().get();
        menu.onBackPressed();
        host.idle();
        slots = menu.findViewById(R.id.listAsignaturasPartes);
        host.waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
        assertEquals("14/12/2026", ((TextView) menu.findViewById(R.id.lbDia)).getText().toString());
        assertTrue(row(slots, 0), row(slots, 0).contains("Matemáticas") && row(slots, 0).contains("1º ESO A") && row(slots, 0).contains("8:30"));
        assertTrue(row(slots, 1).contains("1º ESO B") && row(slots, 1).contains("9:30"));

        shadowOf(menu).clickMenuItem(R.id.action_sustitucion);
        Spinner units = menu.findViewById(R.id.spnUnidades);
        host.waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 3 && row(slots, 0).contains("1º ESO A") && slots.getAdapter().getCount() == 2 && row(slots, 1).contains("10:30"));
        assertEquals(View.VISIBLE, units.getVisibility());
        units.setSelection(1);
        host.waitUntil(() -> row(slots, 0).contains("1º ESO B"));
        assertTrue(row(slots, 0), row(slots, 0).contains("Lengua Castellana y Literatura") && row(slots, 0).contains("López Rubio, Javier"));
        assertTrue(row(slots, 1).contains("García López, Ana") && row(slots, 1).contains("9:30"));
    }

    /** Opens the 8:30 class (1º ESO A) and waits for its three students and their saved marks. */
    private DetallePartesActivity openClass() throws Exception {
        slots.performItemClick(null, 0, 0);
        DetallePartesActivity detail = host.follow(DetallePartesActivity.class);
        students = detail.findViewById(R.id.lvAlumnosPartes);
        host.waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3
                && detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return detail;
    }

    /** The text of a student's mark (rows: 0 Hugo, 1 Lucía, 2 Sofía; places 1-4). */
    private TextView mark(int student, int place) {
        host.idle();
        int[] ids = {R.id.txtFalta1, R.id.txtFalta2, R.id.txtFalta3, R.id.txtFalta4};
        return students.getChildAt(student).findViewById(ids[place - 1]);
    }

    private String marks() {
        StringBuilder sb = new StringBuilder();
        for (int student = 0; student < 3; student++) {
            for (int place = 1; place <= 4; place++) {
                sb.append(mark(student, place).getText()).append(place < 4 ? "," : ";");
            }
        }
        return sb.toString();
    }

    /** The justification dialog that a tap on a mark opens: its text (when given) and Aceptar. */
    private void accept(String text) {
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.txtJustificacion)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    private void save(DetallePartesActivity detail) throws InterruptedException {
        shadowOf(detail).clickMenuItem(R.id.action_save_faltas);
        host.waitUntil(detail::isFinishing);
    }

    @Test
    public void markJustifySaveAndReadBack() throws Exception {
        openMonday();
        DetallePartesActivity detail = openClass();
        assertEquals("R,,,;,,,;E,,,;", marks());

        mark(1, 1).performClick();
        assertEquals("Martín Ruiz, Lucía Falta de asistencia", AppHost.lastToast());
        // Back on the justification dialog leaves it as Cancelar does: the next tap opens it again.
        mark(0, 1).performClick();
        host.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        mark(0, 1).performClick();
        host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        accept("Autobús averiado");
        assertEquals("RJ", mark(0, 1).getText().toString());

        // A type the student already has (loaded from the server, ID 130) is refused.
        ((Spinner) detail.findViewById(R.id.spnAnotaciones)).setSelection(5);
        host.idle();
        mark(2, 2).performClick();
        assertEquals(detail.getString(R.string.anotacionyaselec), AppHost.lastToast());

        save(detail);
        assertEquals(detail.getString(R.string.exitoguardadofaltas), AppHost.lastToast());
        openClass();
        assertEquals("RJ,,,;F,,,;E,,,;", marks());
    }

    @Test
    public void deleteAndNothingModifiedIsNotSent() throws Exception {
        openMonday();
        DetallePartesActivity detail = openClass();
        shadowOf(detail).clickMenuItem(R.id.action_save_faltas);
        host.idle();
        TextView snackbar = detail.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(detail.getString(R.string.errornocambios), snackbar.getText().toString());
        assertFalse(detail.isFinishing());

        mark(2, 1).performLongClick();
        accept(null);
        assertEquals("", mark(2, 1).getText().toString());
        save(detail);
        openClass();
        assertEquals("R,,,;,,,;,,,;", marks());
    }

    /** P1: a mark saved after another in the same batch takes none of its data (Friday: Sofía's justified F deleted, then an F in her 2nd place). */
    @Test
    public void aMarkTakesNothingFromTheOneBefore() throws Exception {
        openMonday();
        menu.findViewById(R.id.lbDia).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitUntil(() -> slots.getAdapter().getCount() == 1);
        DetallePartesActivity detail = openClass();
        mark(2, 1).performLongClick();
        accept(null);
        mark(2, 2).performClick();
        save(detail);
        Object data = org.robolectric.util.ReflectionHelpers.getField(host.server, "data");
        com.google.gson.JsonObject sofia = null;
        for (Object o : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.callInstanceMethod(data, "list",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "faltas"))) {
            com.google.gson.JsonObject falta = (com.google.gson.JsonObject) o;
            if (falta.get("IDADMIN").getAsLong() == 103 && "11/12/2026".equals(falta.get("FECHA").getAsString())) {
                sofia = falta;
            }
        }
        assertEquals("b", sofia.get("SLOT").getAsString());
        assertTrue(sofia.toString(), sofia.get("IDUSERJUST").isJsonNull() && "".equals(sofia.get("MOTIVO").getAsString()));
    }

    /** P2: a saved mark, justified and then deleted, is deleted on the server. */
    @Test
    public void justifiedThenDeletedMarkIsDeleted() throws Exception {
        openMonday();
        DetallePartesActivity detail = openClass();
        mark(0, 1).performClick();
        accept("Autobús averiado");
        mark(0, 1).performLongClick();
        accept(null);
        save(detail);
        openClass();
        assertEquals(",,,;,,,;E,,,;", marks());
    }

    /** P2 on a tablet, as head of studies (a RESPONSABLE of every unit, by substitution): another teacher's saved mark can be justified. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void headOfStudiesJustifiesBesideTheList() throws Exception {
        openMonday("jefatura", "Jefatura2026");
        shadowOf(menu).clickMenuItem(R.id.action_sustitucion);
        host.waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0 && row(slots, 0).contains("1º ESO A"));
        openBeside();
        mark(0, 1).performClick();
        accept("Autobús averiado");
        assertEquals("RJ", mark(0, 1).getText().toString());
    }

    /** Opens the 8:30 class beside the list (two panes) and waits for its three students and their saved marks. */
    private View openBeside() throws Exception {
        slots.performItemClick(null, 0, 0);
        host.idle();
        View detail = menu.getSupportFragmentManager().findFragmentById(R.id.framelayout_partes_detalle).getView();
        students = detail.findViewById(R.id.lvAlumnosPartes);
        host.waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3
                && detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return detail;
    }

    private void saveBeside(View detail) throws InterruptedException {
        noSnackbar(detail);
        shadowOf(menu).clickMenuItem(R.id.action_save_faltas);
        host.waitUntil(() -> detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        host.waitUntil(() -> detail.findViewById(com.google.android.material.R.id.snackbar_text) != null);
    }

    /**
     * Waits until no snackbar shows beside the list, so that the next one is shown at once: Material's queue holds a
     * snackbar that waits behind a shown one only weakly, and a garbage collection in between drops it.
     */
    private void noSnackbar(View detail) throws InterruptedException {
        host.waitUntil(() -> detail.findViewById(com.google.android.material.R.id.snackbar_text) == null);
    }

    /** P2 on two panes: a mark saved beside the list is not sent again by the next save, one put while a batch is sent is, a saved one deleted there is deleted on the server, and so is one deleted while its batch is sent, by a later save. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void markSavedThenDeletedBesideTheListIsDeleted() throws Exception {
        openMonday();
        View detail = openBeside();
        mark(1, 1).performClick();
        // Hugo's F is put while Lucía's batch is being sent: the next save sends it.
        TextView hugo = mark(0, 2);
        shadowOf(menu).clickMenuItem(R.id.action_save_faltas);
        hugo.performClick();
        host.waitUntil(() -> detail.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals("F", mark(1, 1).getText().toString());
        saveBeside(detail);
        assertEquals(menu.getString(R.string.exitoguardadofaltas), ((TextView) detail.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        noSnackbar(detail);
        shadowOf(menu).clickMenuItem(R.id.action_save_faltas);
        host.idle();
        assertEquals(menu.getString(R.string.errornocambios), ((TextView) detail.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        mark(1, 1).performLongClick();
        accept(null);
        saveBeside(detail);
        View reopened = openBeside();
        assertEquals("R,F,,;,,,;E,,,;", marks());
        // Sofía's F is deleted while its batch is being sent (Aceptar of the dialog opened before the save is tapped
        // before the reply is let in): a later save deletes it on the server.
        mark(2, 2).performClick();
        mark(2, 2).performLongClick();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickMenuItem(R.id.action_save_faltas);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitUntil(() -> reopened.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals("", mark(2, 2).getText().toString());
        saveBeside(reopened);
        openBeside();
        assertEquals("R,F,,;,,,;E,,,;", marks());
    }
}
