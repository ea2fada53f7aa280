/*
 * Keeps the device's Firebase messaging token in the shared "MisPreferenciasQe" preferences
 * whenever Firebase reports a refresh. It compares the new token with the stored one and saves a
 * record only when they differ or nothing was stored yet. Each saved record also sets
 * REGIDINSERVER to false.
 */
package com.ralvitro.qeapp.servicios;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ralvitro.qeapp.AppController;
import com.ralvitro.qeapp.model.TraspasoDatos;
import com.ralvitro.qeapp.utilidades.Utilidades;

public class FireBaseService extends FirebaseInstanceIdService {
    private TraspasoDatos traspasoDatos = AppController.getInstance().getTraspasoDatos();

    String sPrefsRegId = "";

    public FireBaseService() {
    }

    @Override
    public void onTokenRefresh() {

        String regId = FirebaseInstanceId.getInstance().getToken();

        SharedPreferences preferences =

                this.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);

        sPrefsRegId = preferences.getString("regId", "");

        // If the stored token is "A" and the new one is "B", it saves regId B and regIdAnterior A.
        // An equal token writes nothing, and an empty store saves the new token in both keys.
        if (!"".equals(sPrefsRegId) && sPrefsRegId != null) {
            if (!sPrefsRegId.equals(regId)) {
                storeRegistration(this, regId, sPrefsRegId);
            }

        } else {

            storeRegistration(this, regId, regId);
        }
        // Mostramos información para depuración
        Log.d("android-fcm", "Token actualizado");

    }

    /**
     * Overwrites all four keys together and uses commit, which writes synchronously. The context
     * argument is used only to read the app version code.
     */
    private void storeRegistration(Context context, String regId, String regIdAnterior) {

        SharedPreferences preferences =
                this.getSharedPreferences("MisPreferenciasQe", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("regId", regId);
        editor.putString("regIdAnterior", regIdAnterior);
        editor.putString("VERSIONAPP", Utilidades.getAppVersionCode(context));
        editor.putBoolean("REGIDINSERVER", false);
        editor.commit();
    }
}
