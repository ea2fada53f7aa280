/*
 * Reads the session settings from the settings fragment's preferences each time the view is
 * clicked, so the mail always shows the values stored at that moment. Missing keys fall back to an
 * empty string or zero. The values are joined as "KEY: value" lines under a fixed header and sent
 * through a SENDTO mailto intent with a fixed subject. The Downloads backup file is attached only
 * if it is on disk when the click happens.
 */
package com.ralvitro.qeapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Click handler that opens a mail app addressed to support, with the stored session settings in
 * the body and the app's own Downloads backup attached when it exists.
 */
class EmailParamsListener implements View.OnClickListener {
    /**
     * The fragment supplies both the preferences and the context used for the package lookup and
     * the backup path.
     */
    final SettingsFragment settingsFragment;

    EmailParamsListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    public void onClick(View view) {
        String usuario = this.settingsFragment.prefs.getString("USUARIO", "");
        Long idUsuario = this.settingsFragment.prefs.getLong("ID", 0L);
        Integer year = Integer.valueOf(this.settingsFragment.prefs.getInt("YEAR", 0));
        Integer cid = Integer.valueOf(this.settingsFragment.prefs.getInt("CID", 0));
        String claveActivacion = this.settingsFragment.prefs.getString("CLAVEACTIVACION", "");
        Integer idEsquema = Integer.valueOf(this.settingsFragment.prefs.getInt("IDESQUEMA", 0));
        String regId = this.settingsFragment.prefs.getString("regId", "");
        String urlServlets = this.settingsFragment.prefs.getString("URLSERVLETS", "");
        String versionName = "";
        int versionCode = 0;
        try {
            // Each field calls getPackageInfo on its own, so if the first call throws, versionCode
            // is never read and the mail reports version code 0.
            versionName = this.settingsFragment.context.getPackageManager().getPackageInfo(this.settingsFragment.getActivity().getPackageName(), 0).versionName;
            versionCode = this.settingsFragment.context.getPackageManager().getPackageInfo(this.settingsFragment.getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The fallback text goes into the body as the version name, so the mail is still sent
            // when the package lookup fails.
            versionName = "Error al obtener versión";
        }
        String header = "Contacte con soporte indicando que ha enviado este email:\n";
        // Each setting ends with a newline, so the body has one header line and ten value lines,
        // for example "CID: 0" when no CID was stored.
        String body = (((((((((header + "USUARIO: " + usuario + "\n") + "IDUSUARIO: " + idUsuario + "\n") + "YEAR: " + year + "\n") + "CID: " + cid + "\n") + "CLAVE: " + claveActivacion + "\n") + "IDESQUEMA: " + idEsquema + "\n") + "Versión app: " + versionName + "\n") + "Código app: " + versionCode + "\n") + "regId: " + regId + "\n") + "URL: " + urlServlets + "\n";
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.SUBJECT", "Parametros android");
        intent.putExtra("android.intent.extra.TEXT", body);
        intent.setData(Uri.parse("mailto:support@company.example"));
        intent.addFlags(268435456);
        // The file is looked up in the app-specific external Downloads directory, so reading it
        // needs no extra storage permission.
        File file = new File(this.settingsFragment.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "backupname.db");
        if (file.exists()) {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        }
        // The intent is started from the fragment, so the mail app opens on top of the fragment's
        // activity.
        this.settingsFragment.startActivity(intent);
    }
}
