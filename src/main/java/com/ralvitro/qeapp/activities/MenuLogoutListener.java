/*
 * Finishes logout once the server replies. A reply that parses and is not an error has its EXITO
 * read; the stored login preferences, session data and cache are then wiped and MenuActivity's
 * data task is started. Any other reply closes the progress dialog and shows a generic error
 * toast.
 */
package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class MenuLogoutListener implements Response.Listener<String>
{
    final MenuActivity activity;

    MenuLogoutListener(MenuActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onResponse(String response)
    {

        boolean err=false;
        try
        {
            JSONObject json = new JSONObject(response);
            if(!Utilidades.isErrorResponse(json))
            {
                // The value is discarded; the call only makes a missing or non-integer EXITO throw
                // JSONException, which then counts as an error.
                json.getInt("EXITO");
            }
            else
                err=true;
        }
        catch(JSONException e)
        {
            err=true;
            Utilidades.logException(e);
        }
        finally
        {
            if (err)
            {
                // Only this branch dismisses the dialog here; the success branch leaves it open
                // when it starts the data task.
                activity.progressDialog.dismiss();
                Toast.makeText(activity.context,R.string.error_generico_desa,Toast.LENGTH_LONG).show();
            }
            else
            {
                // None of the puts and removes below takes effect until apply() is called further
                // down.
                activity.prefsEditor = activity.preferences.edit();
                activity.prefsEditor.putString("USUARIO", "");
                activity.prefsEditor.putString("PASSWORD", "");
                activity.prefsEditor.putString("NOMBRE", "");
                activity.prefsEditor.putLong("IDPADRE", 0L);
                activity.prefsEditor.putLong("ID", 0L);
                activity.prefsEditor.putString("IMAGEN", "");
                activity.prefsEditor.putInt("YEAR", 0);
                activity.prefsEditor.putInt("CID", 0);
                activity.prefsEditor.putInt("IDESQUEMA", 0);
                activity.prefsEditor.putString("regId", "");
                activity.prefsEditor.putString("regIdAnterior", "");
                activity.prefsEditor.putBoolean("REGIDINSERVER", false);
                activity.prefsEditor.putBoolean("RECORDAR_PASS", false);
                activity.prefsEditor.putString("VERSIONAPP", "0");
                // These three keys are removed instead of reset, so later reads get whatever
                // default the reader passes.
                activity.prefsEditor.remove("TAG_POLITICA_PRIVACIDAD");
                activity.prefsEditor.remove("FILTRO_CALENDARIO");
                activity.prefsEditor.remove("INTERVALO_SINC_CALENDARIO");
                activity.sessionData.setIDESQUEMA(0);
                activity.sessionData.setIDUSUARIO(0L);
                activity.sessionData.setNOMBRE("");
                activity.sessionData.setYEAR(0);
                activity.sessionData.setCID(0);
                activity.sessionData.setREGID("");
                activity.sessionData.setIMAGEN("");
                activity.sessionData.setAlumnosItem(null);
                activity.sessionData.setAsignaturaItemSel(null);
                activity.sessionData.setAlumnoSel(null);
                activity.sessionData.setCalificacionItems(null);
                activity.sessionData.setReunionItems(null);
                activity.sessionData.setEstadillosItems(null);
                activity.sessionData.setInstrumentoSel(null);
                // The cache is cleared before the preference changes are applied.
                Utilidades.clearCache(activity.context);
                // apply() commits every queued put and remove at once in memory and writes them to
                // disk in the background.
                activity.prefsEditor.apply();
                // USUARIO, PASSWORD and UsuItem are reset here, just before sessionData.clear().
                activity.sessionData.setUSUARIO("");
                activity.sessionData.setPASSWORD("");
                activity.sessionData.setNOMBRE("");
                activity.sessionData.setUsuItem(null);
                activity.sessionData.setIMAGEN("");
                activity.sessionData.setIDESQUEMA(0);
                activity.sessionData.setYEAR(0);
                activity.sessionData.setREGID("");
                activity.sessionData.setIDUSUARIO(0L);
                activity.sessionData.setCID(0);
                activity.sessionData.clear();
                // Started last, after every preference and session value above has been reset.
                activity.startDataTask();
            }
        }
    }

}
