/*
 * Handles the reply to saving grades and, on success, chains the deletion step. After a parsed,
 * non-error reply it reports the save, then starts a delete through the fragment if gradesToDelete
 * has entries. Otherwise it resets the pending changes and redraws. Saves are therefore sent
 * before deletes. On failure only a snackbar is shown and the pending changes are left untouched.
 */
package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONObject;

class SaveCalificaResponseListener implements Response.Listener<String> {
    final DetalleCalificaFragment detalleFragment;

    SaveCalificaResponseListener(DetalleCalificaFragment detalleFragment) {
        this.detalleFragment = detalleFragment;
    }

    @Override
    public void onResponse(String response) {
        // flag marks failure, set either by an error reply or by any exception while parsing.
        boolean flag = false;

        int tipo = R.string.error_conexion;
        int EXITO = 0;
        String msg;
        try {
            JSONObject jObj = new JSONObject(response);

            if(!Utilidades.isErrorResponse(jObj)) {
                // getInt throws if EXITO is missing, which makes this a failure. A parsed value of
                // 0 still counts as handled and continues to the delete step.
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
            // Hidden on every path, including after an exception, before the outcome is reported.
            Utilidades.hideLayout(this.detalleFragment.progressBar);

            if(!flag) {
                // EXITO above zero picks the saved message and anything else picks the not-saved
                // one. For example, EXITO 0 shows guardadonookcalifica.
                if(EXITO>0) {
                    tipo = R.string.guardadookcalifica;
                }else{
                    tipo = R.string.guardadonookcalifica;
                }

                Utilidades.showSnackbar(this.detalleFragment.coordinatorLayout, this.detalleFragment.getString(tipo));
                // Deletion starts only after the save reply, and only when gradesToDelete is
                // non-null and non-empty. In that case pending changes are not cleared here.
                if(this.detalleFragment.gradesToDelete!=null && this.detalleFragment.gradesToDelete.length()>0) {
                    // An IDADMIN of -1 selects deleteGrades, and any other value selects
                    // deleteGradesRef. instrumentoSel must be non-null at this point.
                    if(this.detalleFragment.instrumentoSel.getIDADMIN()==-1)
                        this.detalleFragment.deleteGrades();
                    else
                        this.detalleFragment.deleteGradesRef();
                }else{
                    this.detalleFragment.clearPendingChanges();
                    this.detalleFragment.showEstadillos();
                }
            }else{
                // Both failure paths set tipo to 1, so the generic error text is shown and nothing
                // is cleared.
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
            }
        }
    }
}
