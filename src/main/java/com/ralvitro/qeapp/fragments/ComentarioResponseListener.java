/*
 * Handles the server reply that fills TareaComentarioFragment's comment box. It parses the JSON
 * and reads COMENTARIO unless Utilidades flags the reply as an error. In finally it hides the
 * progress bar, then either shows a generic error snackbar or puts the text in the input, focuses
 * it and opens the soft keyboard.
 */
package com.ralvitro.qeapp.fragments;

import android.text.Html;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

class ComentarioResponseListener implements
        Response.Listener<String> {

    final TareaComentarioFragment fragment;

    ComentarioResponseListener(TareaComentarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        String comentario = "";
        boolean error = false;
        try {
            JSONObject jObj = new JSONObject(response);
            boolean esError = Utilidades.isErrorResponse(jObj);

            if (!esError) {
                comentario = Utilidades.nullToEmpty(jObj
                        .getString("COMENTARIO"));
            } else {
                error = true;
            }

        } catch (JSONException e) {

            error = true;
            Utilidades.logException(e);
        } finally {

            // finally runs after success, an error reply or a JSON failure, so the progress bar is
            // always hidden.
            Utilidades.hideLayout(fragment.progressBar);

            if (error) {
                Utilidades.showSnackbar(fragment.coordinatorLayout,
                        fragment.getString(R.string.error_generico_desa));

            } else {
                // The comment is parsed as HTML, so its tags render as styled text; trim drops
                // surrounding whitespace first.
                fragment.comentarioInput.setText(Html.fromHtml(comentario
                        .trim()));
                fragment.comentarioInput.requestFocus();
                fragment.inputMethodManager.showSoftInput(
                        fragment.comentarioInput,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }

}
