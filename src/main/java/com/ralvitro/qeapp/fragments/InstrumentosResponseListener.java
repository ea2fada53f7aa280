/*
 * Turns the server's instruments reply into the list fragment's instrumentosItems. It keeps only
 * the instruments whose EVALUACION equals the fragment's idEvaluacion, and gives each kept
 * instrument a colour from the arrColores resource array. instrumentoSel is overwritten for each
 * match, so afterwards it points at the last instrument added. The finally block recycles the
 * array, hides the progress layout and hands orientation back to the sensor. It then shows the
 * list, an internet error or a toast.
 */
package com.ralvitro.qeapp.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrumentoContenidoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InstrumentosResponseListener implements Response.Listener<String> {
    final ListInstrumentosAsigFragment listaFragment;

    InstrumentosResponseListener(ListInstrumentosAsigFragment listaFragment) {
        this.listaFragment = listaFragment;
    }

    @Override
    public void onResponse(String response) {
        // flag marks failure, and tipo picks the toast: 1 for an error reply, 2 for an empty
        // instruments array, 0 after a JSON parse error.
        boolean flag = false;
        int tipo = 1;
        int msg = -1;
        TypedArray arrColores = null;
        try {

            // The array is obtained before parsing so the finally block can recycle it. It is
            // still null there only if obtaining it failed.
            arrColores = this.listaFragment.context.getResources().obtainTypedArray(R.array.arrColores);
            int arrColoresLength = arrColores.length();
            JSONObject jObj = new JSONObject(response.toString());

            // A non-empty list is cleared in place, so every holder of the same reference sees the
            // new contents. A null or empty list is replaced with a new one.
            if(this.listaFragment.instrumentosItems != null && this.listaFragment.instrumentosItems.size()>0)
                this.listaFragment.instrumentosItems.clear();
            else
                this.listaFragment.instrumentosItems = new ArrayList<>();
            if(!Utilidades.isErrorResponse(jObj)){
                JSONArray instArray = jObj.getJSONArray("instrumentos");
                if(instArray.length()>0){
                    // colorIndex advances only for kept instruments, so colours follow the order
                    // of the list shown, not the server array.
                    int colorIndex = 0;
                    for (int i=0; i<instArray.length(); i++){
                        // On passing the last colour the index restarts at 1, not 0. With 4
                        // colours, kept items get indices 0, 1, 2, 3, 1, 2, 3 and so on.
                        if(colorIndex==arrColoresLength)
                            colorIndex = 1;

                        JSONObject instrumento = instArray.getJSONObject(i);

                        // Instruments of other evaluations are skipped without using up a colour.
                        if(this.listaFragment.idEvaluacion == instrumento.getInt("EVALUACION")){
                            this.listaFragment.instrumentoSel = new InstrumentoContenidoItem();
                            this.listaFragment.instrumentoSel.setIDPRO(instrumento.getInt("IDPRO"));
                            this.listaFragment.instrumentoSel.setIDINST(instrumento.getInt("IDINST"));
                            this.listaFragment.instrumentoSel.setDESCRIPCION(instrumento.getString("DESCRIPCION"));
                            this.listaFragment.instrumentoSel.setPONDERACION(instrumento.getInt("PONDERACION"));
                            this.listaFragment.instrumentoSel.setEVALUACION(instrumento.getInt("EVALUACION"));
                            this.listaFragment.instrumentoSel.setNOTAUNICA(instrumento.getInt("NOTAUNICA"));
                            // getResourceId returns the default 1 if the entry at colorIndex is
                            // not a resource.
                            this.listaFragment.instrumentoSel.setCOLOR(arrColores.getResourceId(colorIndex, 1));
                            // tipoLey is copied from the fragment rather than read from the JSON.
                            this.listaFragment.instrumentoSel.setTIPOLEY(this.listaFragment.tipoLey);

                            this.listaFragment.instrumentosItems.add(this.listaFragment.instrumentoSel);
                            colorIndex++;
                        }
                    }
                    // This also counts as success when no instrument matched the evaluation, and
                    // the list is then shown empty.
                    flag = false;
                }else{
                    // An empty instruments array is reported as no data through the sindatos
                    // toast.
                    tipo = 2;
                    flag = true;
                }
            }else{
                tipo = 1;
                flag = true;
            }

        } catch (JSONException e) {
            flag = true;
            // no specific message: the generic error is shown
            tipo = 0;
            Utilidades.logException(e);
        }finally {
            // A TypedArray must be recycled once it is no longer used, and this runs on every path
            // where the array was obtained.
            if (arrColores != null)
                arrColores.recycle();
            Utilidades.hideLayout(this.listaFragment.progressLayout);
            // Orientation is handed back to the sensor whatever the outcome, before anything is
            // shown.
            this.listaFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            if(!flag){
                // A parsed reply is not displayed if the device reports no connection at this
                // point; the internet error is shown instead.
                if(!Utilidades.isNetworkConnected(this.listaFragment.context))
                    Utilidades.showInternetError(this.listaFragment.context);
                else{
                    this.listaFragment.mostrarInstrumentos();
                }
            }else{
                // tipo 0 matches no case, so msg stays -1 and the long generic toast below is
                // used.
                switch (tipo) {
                    case 1:
                        msg = R.string.error_generico;
                        break;
                    case 2:
                        msg = R.string.sindatos;
                        break;
                }

                if (msg > -1) {
                    Toast.makeText(this.listaFragment.context, msg, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this.listaFragment.context, R.string.error_generico, Toast.LENGTH_LONG).show();
                }
            }

        }

    }
}
