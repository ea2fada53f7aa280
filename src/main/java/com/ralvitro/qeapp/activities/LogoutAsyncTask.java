/*
 * Carries out the device side of logout. On a background thread it deletes the Firebase instance
 * ID, sends an empty registration to the server, and runs clearUsuarios, clearMensajes and
 * clearLoe on the database controller. Back on the main thread it dismisses the progress dialog,
 * opens the home screen and finishes MenuActivity.
 */
package com.ralvitro.qeapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvitro.qeapp.R;

import java.io.IOException;

class LogoutAsyncTask extends AsyncTask<Void, Void, String>
{
    final MenuActivity activity;

    LogoutAsyncTask(MenuActivity activity)
    {
        this.activity=activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        //invalidate reg id
        try
        {
            // Blocking call. If it throws IOException, it is logged and the clears below still run.
            FirebaseInstanceId.getInstance().deleteInstanceId();
        }
        catch (IOException e)
        {
            Log.d("RegisterActivity", "MenuActivity " , e);
        }
        // Also runs on the background thread, after the instance ID deletion whether it succeeded
        // or not.
        activity.sendRegistrationToServer("");
        activity.dbController.clearUsuarios();
        activity.dbController.clearMensajes();
        activity.dbController.clearLoe();
        return "";
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        activity.progressDialog.dismiss();
        // A MAIN intent in the HOME category, with FLAG_ACTIVITY_NEW_TASK, brings up the launcher
        // instead of another screen of this app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Called right after startActivity so the push-left animation applies to this switch,
        // before finish closes the menu.
        activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        activity.finish();
    }
}
