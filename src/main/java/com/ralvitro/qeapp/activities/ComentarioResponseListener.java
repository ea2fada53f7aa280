/*
 * Fills the comment screen from the server's reply. On success, the COMENTARIO value is rendered
 * from HTML into the edit field, which is then focused, and the soft keyboard is shown. On a
 * flagged reply or unparsable JSON, a generic snackbar is shown instead.
 */
package com.ralvitro.qeapp.activities;

import android.text.Html;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class ComentarioResponseListener implements Response.Listener<String> {

    final TareaComentarioActivity activity;

    ComentarioResponseListener(TareaComentarioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        // Either failure path sets this flag; the finally block uses it to choose between filling
        // the field and showing the snackbar.
        Boolean error = false;
        String comentario = "";

        try {

            JSONObject jObject = new JSONObject(response);

            if (!Utilidades.isErrorResponse(jObject)) {

                comentario =  Utilidades.nullToEmpty(jObject.getString("COMENTARIO"));
            }
            else {

                error = true;
            }
        }
        catch (JSONException e) {

            Utilidades.logException(e);

            error = true;
        }
        finally {

            // This runs in finally, so the overlay is hidden whether parsing succeeded or not.
            Utilidades.hideLayout(activity.progressBar);

            if (!error) {

                activity.comentarioEdit.setText(Html.fromHtml(comentario.trim()));
                activity.comentarioEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.comentarioEdit, InputMethodManager.SHOW_IMPLICIT);
            }
            else {

                Utilidades.showSnackbar(
                        activity.coordinatorLayout, activity.getString(R.string.error_generico_desa));
            }
        }
    }
}
