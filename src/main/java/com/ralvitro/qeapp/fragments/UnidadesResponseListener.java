/*
 * Fills the list fragment's unidadesItems from the server's units reply, building one InstrUnidad
 * per JSON entry and tagging each with the fragment's current idInst. The fragment's publicado
 * value can override each unit's PUBLICAREF, and a null FECHA becomes an empty string. The finally
 * block hides the progress layout and hands orientation back to the sensor. It then shows the
 * units, an internet error or a toast.
 */
package com.ralvitro.qeapp.fragments;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnidadesResponseListener implements Response.Listener<String> {
    final ListInstrumentosAsigFragment listaFragment;

    UnidadesResponseListener(ListInstrumentosAsigFragment listaFragment) {
        this.listaFragment = listaFragment;
    }

    @Override
    public void onResponse(String response) {
        // flag marks failure, and tipo picks the toast: 1 for an error reply, 2 for an empty units
        // array, 0 after a JSON parse error.
        boolean flag = false;
        int tipo = 1;
        int msg = -1;
        try {
            // The list is emptied before parsing, so a reply that fails leaves an empty list
            // rather than the previous instrument's units.
            if(this.listaFragment.unidadesItems != null && this.listaFragment.unidadesItems.size()>0)
                this.listaFragment.unidadesItems.clear();
            else
                this.listaFragment.unidadesItems = new ArrayList<>();
            JSONObject jObj = new JSONObject(response.toString());
            if(!Utilidades.isErrorResponse(jObj)){
                InstrUnidad unidad;
                JSONArray unidadArray = jObj.getJSONArray("unidades");
                if(unidadArray.length()>0){
                    for (int i=0; i<unidadArray.length(); i++){
                        JSONObject undiArray = unidadArray.getJSONObject(i);
                        unidad = new InstrUnidad();
                        // idInst comes from the fragment, not the reply, so it must still hold the
                        // instrument these units were requested for.
                        unidad.setIDINST(this.listaFragment.idInst);
                        unidad.setESCFAMILIA(undiArray.getInt("ESCFAMILIA"));
                        // publicado 2 forces PUBLICAREF to 1 and publicado 0 forces it to 0. Any
                        // other value keeps the server's flag, so publicado 1 with PUBLICAREF 0
                        // gives 0.
                        if(this.listaFragment.publicado==2)
                            unidad.setPUBLICAREF(1);
                        else if(this.listaFragment.publicado==0)
                            unidad.setPUBLICAREF(0);
                        else
                            unidad.setPUBLICAREF(undiArray.getInt("PUBLICAREF"));
                        unidad.setUNIDADQE(undiArray.getString("UNIDADQE"));
                        unidad.setUNIDAD(undiArray.getString("UNIDAD"));
                        unidad.setFECHA(undiArray.getString("FECHA"));
                        unidad.setNOTASPUESTAS(undiArray.getInt("NOTASPUESTAS"));
                        // Both modification markers start false for units freshly loaded from the
                        // server.
                        unidad.setMODIFICADO(false);

                        // On Android, getString returns a JSON null as the text "null", so that
                        // case is stored as an empty date, replacing the value set above.
                        if(undiArray.getString("FECHA")==null || "null".equals(undiArray.getString("FECHA")))
                            unidad.setFECHA("");
                        else
                            unidad.setFECHA(undiArray.getString("FECHA"));

                        unidad.setUNIDADMOD(false);
                        this.listaFragment.unidadesItems.add(unidad);
                    }
                    // This is success only if the array had entries. An error reply or an empty
                    // array is reported through a toast instead.
                    flag = false;
                }else{
                    tipo = 2;
                    flag = true;
                }
            }else{
                tipo = 1;
                flag = true;
            }
        }catch (JSONException e) {
            flag = true;
            // no specific message: the generic error is shown
            tipo = 0;
            Utilidades.logException(e);
        }finally {
            Utilidades.hideLayout(this.listaFragment.progressLayout);
            this.listaFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            if(!flag){
                // A parsed reply is not displayed if the device reports no connection at this
                // point; the internet error is shown instead.
                if(!Utilidades.isNetworkConnected(this.listaFragment.context))
                    Utilidades.showInternetError(this.listaFragment.context);
                else{
                    this.listaFragment.mostrarUnidades();
                }
            }else{
                // tipo 0 matches no case, leaving msg at -1, so the long generic toast is used.
                switch (tipo) {
                    case 1:
                        msg = R.string.error_generico_desa;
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
