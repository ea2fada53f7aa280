/*
 * Handles the server's reply to a grade deletion. It parses the JSON and, unless the reply is
 * flagged as an error, reads the EXITO count. The finally block hides the progress bar and shows a
 * snackbar. Success and failure both end with clearPendingChanges followed by showEstadillos, so
 * the fragment's pending edits are dropped and its grade view is redrawn on either path.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONObject;

class DeleteCalificaResponseListener implements Response.Listener<String> {
    final DetalleCalificaFragment detalleFragment;

    DeleteCalificaResponseListener(DetalleCalificaFragment detalleFragment) {
        this.detalleFragment = detalleFragment;
    }

    @Override
    public void onResponse(String response) {
        // flag marks a failed reply, whether an error response or a parse exception, and tipo then
        // holds the message choice.
        boolean flag = false;

        int tipo = R.string.error_conexion;
        int EXITO = 0;
        String msg;
        try {
            JSONObject jObj = new JSONObject(response);

            if(!Utilidades.isErrorResponse(jObj)) {
                // getInt throws if EXITO is missing or not numeric, which sends control to the
                // catch block as a failure.
                EXITO = jObj.getInt("EXITO");
                flag = false;
            }else{
                flag = true;
                tipo = 1;
            }

        } catch(Exception e) {
            flag = true;
            tipo = 1;
            Utilidades.logException(e);
        }finally {
            // Runs on every path, including after an exception, so the progress bar is hidden
            // before any outcome is reported.
            Utilidades.hideLayout(this.detalleFragment.progressBar);

            if(!flag) {
                // A count above zero gives the deleted message, and zero or a negative count gives
                // the not-deleted one, for example EXITO 3 leads to deletedookcalifica.
                if(EXITO>0) {
                    tipo = R.string.deletedookcalifica;
                }else{
                    tipo = R.string.deletedonookcalifica;
                }

                Utilidades.showSnackbar(this.detalleFragment.coordinatorLayout, this.detalleFragment.getString(tipo));
                this.detalleFragment.clearPendingChanges();
                this.detalleFragment.showEstadillos();
            }else{
                // Both failure paths set tipo to 1, so the generic error text is what reaches the
                // snackbar.
                switch(tipo) {
                    case 1:
                        msg = this.detalleFragment.getString(R.string.error_generico_desa);
                        break;
                    case 2:
                        msg = this.detalleFragment.getString(R.string.sindatos);
                        break;
                    default:
                        msg = this.detalleFragment.getString(R.string.error_conexion);
                        break;
                }

                Utilidades.showSnackbar(this.detalleFragment.coordinatorLayout, msg);
                this.detalleFragment.clearPendingChanges();
                this.detalleFragment.showEstadillos();
            }
        }
    }
}
