/*
 * Handles the reply to saving a task. It copies the reply's ID into the activity's task, and for a
 * new task the reply's FECHACREACION too. It then hides the progress bar and shows either an error
 * snackbar or a success toast, after which the activity finishes with its result.
 */
package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class TareaNuevaSaveListener implements Response.Listener<String>
{
    TareaNuevaSaveListener(TareaNuevaActivity taskactivity)
    {
        tareaActivity=taskactivity;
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
                // Set before FECHACREACION is read, so a reply without that date leaves the task
                // holding the new ID while the save still counts as an error.
                tareaActivity.tarea.setID(json.getLong("ID"));
                // Other opcion values keep the task's existing creation date.
                if(tareaActivity.opcion==0) //add case
                    tareaActivity.tarea.setFECHACREACION(json.getString("FECHACREACION"));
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
            Utilidades.hideLayout(tareaActivity.progressBar);
            if (err)
                Utilidades.showSnackbar(tareaActivity.coordinatorLayout, tareaActivity.getString(R.string.error_generico_desa));
            else
            {
                Toast.makeText(tareaActivity.context, R.string.exitoguardadotarea, Toast.LENGTH_LONG).show();
                // Every successful save closes the screen, unlike completion replies, where only
                // EXITO 1 does.
                tareaActivity.finishWithResult();
            }
        }
    }
    /**
     * Assigned once in the constructor, even though it is declared after the methods.
     */
    final TareaNuevaActivity tareaActivity;
}
