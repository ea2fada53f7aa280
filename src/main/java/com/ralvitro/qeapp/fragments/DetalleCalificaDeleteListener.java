/*
 * Handles the server reply to a grade deletion. It parses the JSON body, picks a snackbar message,
 * then clears the fragment's pending changes and redraws its grade sheets. There are three
 * outcomes: an error or a body that cannot be parsed, EXITO above zero, and EXITO zero or below.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONObject;

class DetalleCalificaDeleteListener implements Response.Listener<String> {
    final DetalleCalificaFragment fragment;

    DetalleCalificaDeleteListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        int exito = 0;
        // iat selects the error message; both error paths here set it to 1, so the generic error
        // string is the one shown.
        int iat = -1;
        boolean error = false;
        try {
            JSONObject json = new JSONObject(response);
            // EXITO is read only when isErrorResponse returns false. A true result, or a body
            // that cannot be parsed, takes the error path.
            if (!Utilidades.isErrorResponse(json)) {
                exito = json.getInt("EXITO");
            } else {
                error = true;
                iat = 1;
            }
        } catch (Exception e) {
            error = true;
            iat = 1;
            Utilidades.logException(e);
        } finally {
            // This runs in finally, so the progress bar is hidden and the fragment reset whether
            // parsing succeeded or threw.
            Utilidades.hideLayout(this.fragment.progressBar);
            if (error) {
                int mensaje;
                switch (iat) {
                    case 1:
                        mensaje = R.string.error_generico_desa;
                        break;
                    case 2:
                        mensaje = R.string.sindatos;
                        break;
                    case 3:
                        mensaje = R.string.error_conexion;
                        break;
                    default:
                        mensaje = -1;
                }

                Utilidades.showSnackbar(this.fragment.coordinatorLayout, this.fragment.getString(mensaje));
            } else if (exito > 0) {
                Utilidades.showSnackbar(this.fragment.coordinatorLayout, this.fragment.getString(R.string.deletedookcalifica));
            } else {
                Utilidades.showSnackbar(this.fragment.coordinatorLayout, this.fragment.getString(R.string.deletedonookcalifica));
            }

            // The pending changes are cleared on every outcome, error included, before the sheets
            // are redrawn.
            this.fragment.clearPendingChanges();
            this.fragment.showEstadillos();
        }
    }
}
