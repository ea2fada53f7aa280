/*
 * Handles the server reply to a task completion request from TareaNuevaActivity. It parses the
 * JSON and reads EXITO, then hides the progress bar and shows either an error snackbar or a
 * success toast. It closes the screen only when EXITO is 1.
 */
package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class CompletarTareaListener implements Response.Listener<String>
{
    final TareaNuevaActivity activity;

    CompletarTareaListener(TareaNuevaActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onResponse(String response)
    {
        boolean err=false;
        int salir=0;
        try
        {
            JSONObject json = new JSONObject(response);
            if(!Utilidades.isErrorResponse(json))
            {
                // A missing or non-integer EXITO throws JSONException, which turns the reply into
                // the error case.
                salir=json.getInt("EXITO");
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
            // Runs in finally, so the bar is hidden after a parse failure and after a server error
            // alike.
            Utilidades.hideLayout(activity.progressBar);
            if (err)
                Utilidades.showSnackbar(activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
            else
            {
                Toast.makeText(activity.context,R.string.exitocompletandotarea, Toast.LENGTH_LONG).show();
                // The toast shows for every non-error reply, but only EXITO 1 closes the screen:
                // {"EXITO":0} shows the toast and stays.
                if(salir==1)
                    activity.finishWithResult();
            }
        }
    }

}
