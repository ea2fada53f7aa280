package com.ralvitro.qeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.ralvitro.qeapp.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Settings (S10) and the app's own update (S11) from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    private final AppHost host = new AppHost();
    private MenuActivity menu;

    @After
    public void stop() {
        host.stop();
    }

    private void open() throws Exception {
        menu = host.firstRun("profesor", "Profe2026");
        host.openFromDrawer(menu, "Ajustes");
    }

    private long inboxRows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app().getDatabasePath("DBQualitas64.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "Mensajes");
        } finally {
            db.close();
        }
    }

    /** Confirms "update all data" and runs the service it starts. */
    private void updateAll() throws Exception {
        menu.findViewById(R.id.btnActualiza).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        host.runServices();
    }

    /** S10: the push switch, a calendar filter (kept when the screen is left) and the sync interval; the cache is cleared. */
    @Test
    public void settingsAreKept() throws Exception {
        open();
        SwitchCompat push = menu.findViewById(R.id.chkNotificacion);
        assertTrue(push.isChecked());
        assertFalse(menu.findViewById(R.id.CmbIdioma).isShown());
        push.performClick();
        assertFalse(host.prefs().getBoolean("NOTIPUSH", true));

        SwitchCompat meetings = menu.findViewById(R.id.chkCalReuniones);
        boolean shown = meetings.isChecked();
        meetings.performClick();
        host.openFromDrawer(menu, "Mis tareas");
        host.openFromDrawer(menu, "Ajustes");
        assertEquals(!shown, ((SwitchCompat) menu.findViewById(R.id.chkCalReuniones)).isChecked());

        menu.findViewById(R.id.btnTiempoRefresco).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(5, host.prefs().getInt("INTERVALO_SINC_CALENDARIO", 30));
        assertEquals("5 minutos", ((TextView) menu.findViewById(R.id.txtTiempoRefresco)).getText().toString());

        File photos = Glide.getPhotoCacheDir(host.app());
        assertTrue(new File(photos, "foto.jpg").createNewFile());
        menu.findViewById(R.id.btnBorraCache).performClick();
        assertFalse(photos.exists());
        assertEquals("Caché borrada", AppHost.lastToast());
    }

    /** S10: "update all data" resyncs the inbox from the server behind a progress dialog, then says so. */
    @Test
    public void updateAllData() throws Exception {
        open();
        updateAll();
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals("Datos actualizados", AppHost.lastToast());
        assertTrue(inboxRows() > 0);
    }

    /** The update's failure (server unreachable): the progress dialog closes and an error is shown. */
    @Test
    public void updateFailureClosesProgress() throws Exception {
        open();
        host.server.stop();
        updateAll();
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals(host.app().getString(R.string.error_generico), AppHost.lastToast());
    }

    /** S10: five taps on the version ask for storage; once allowed, the database is copied to the app's own folder and its parameters mailed. */
    @Test
    public void backupAndParametersMail() throws Exception {
        open();
        TextView version = menu.findViewById(R.id.txtVersion);
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        File backup = new File(host.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "backupname.db");
        assertEquals(host.app().getDatabasePath("DBQualitas64.db").length(), backup.length());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "backupname.db").exists());
        menu.findViewById(R.id.btViewParameters).performClick();
        Intent mail = host.nextActivity();
        assertEquals(Uri.parse("mailto:support@company.example"), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("USUARIO: profesor\n"));
        assertEquals(Uri.fromFile(backup), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The app updated from an older version: the receiver runs in a new process (the session gone, the preferences kept). */
    private void appUpdated() throws Exception {
        AppHost.forgetSession();
        host.prefs().edit().putString("VERSIONAPP", "0").commit();
        host.app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(host.app().getPackageName()));
        host.idle();
        host.runServices();
    }

    /** S11: the app's own update reaches the receiver, which resyncs the data and registers for push again; a failed registration is not recorded as done. */
    @Test
    public void appUpdatedResyncs() throws Exception {
        host.firstRun("profesor", "Profe2026");
        assertEquals(0, inboxRows());
        appUpdated();
        assertTrue(inboxRows() > 0);
        assertTrue(host.prefs().getBoolean("REGIDINSERVER", false));
        host.server.stop();
        appUpdated();
        assertFalse(host.prefs().getBoolean("REGIDINSERVER", true));
    }
}
