package com.ralvitro.qeapp.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.InstrUnidad;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase UnidadesResponseListener
 * Procesa la respuesta del servidor con las unidades del instrumento
 *
 */
class UnidadesResponseListener implements Response.Listener<String> {

    /**
     * The results are written into the activity's unidades list, and the activity's idInstrumento and
     * publicado shape each item.
     */
    final ListSeccionesInstrumentoActivity activity;


    UnidadesResponseListener(ListSeccionesInstrumentoActivity activity) {
        this.activity = activity;
    }



    /**
     * Método OnResponse
     * Obtiene respuesta del servidor en json y procesa el listado de unidades
     *
     * @param response respuesta del servidor en json
     */
    @Override
    public void onResponse(final String response) {

        // On failure, idError selects the message. 1 means the server reported an error, 2 means
        // no units, and -1 means a parse failure, which shows the generic long message.
        boolean bResultado = true;
        int idError = -1;


        try {


            // Cargar array desde JSON
            JSONObject jsonOb;


            // The list is emptied before parsing, so a failed or empty response leaves no units
            // from an earlier load.
            if (activity.unidades != null && activity.unidades.size() > 0) {
                activity.unidades.clear();
            } else {
                activity.unidades = new ArrayList<>();
            }

            jsonOb = new JSONObject(response);
            if (Utilidades.isErrorResponse(jsonOb)) {

                bResultado = false;
                idError = 1;

            } else {


                // obtenemos array de unidades
                JSONArray jSONUnidadesArr = jsonOb.getJSONArray("unidades");


                // An empty units array counts as a failure and shows the no-data message.
                if(jSONUnidadesArr.length()>0) {


                    // recorremos array unidades
                    for (int index = 0; index < jSONUnidadesArr.length(); index++) {

                        JSONObject jSONUnidadObj = jSONUnidadesArr.getJSONObject(index);


                        InstrUnidad unidadItem = new InstrUnidad();
                        unidadItem.setIDINST(activity.idInstrumento);
                        unidadItem.setESCFAMILIA(jSONUnidadObj.getInt("ESCFAMILIA"));


                        // publicado 2 forces PUBLICAREF to 1 and publicado 0 forces it to 0. Any
                        // other value uses the server's value for each unit.
                        if (activity.publicado == 2)
                            unidadItem.setPUBLICAREF(1);
                        else if (activity.publicado == 0)
                            unidadItem.setPUBLICAREF(0);
                        else
                            unidadItem.setPUBLICAREF(jSONUnidadObj.getInt("PUBLICAREF"));

                        unidadItem.setUNIDADQE(jSONUnidadObj.getString("UNIDADQE"));
                        unidadItem.setUNIDAD(jSONUnidadObj.getString("UNIDAD"));
                        unidadItem.setFECHA(jSONUnidadObj.getString("FECHA"));
                        unidadItem.setNOTASPUESTAS(jSONUnidadObj.getInt("NOTASPUESTAS"));
                        unidadItem.setMODIFICADO(false);



                        // org.json returns a JSON null as the text "null", so that case is stored
                        // as an empty date.
                        if (jSONUnidadObj.getString("FECHA") != null && !"null".equals(jSONUnidadObj.getString("FECHA")))
                            unidadItem.setFECHA(jSONUnidadObj.getString("FECHA"));
                        else
                            unidadItem.setFECHA("");

                        unidadItem.setUNIDADMOD(false);


                        activity.unidades.add(unidadItem);



                    }


                }else{


                    // el servidor no ha devuelto unidades
                    bResultado = false;
                    idError = 2;

                }

            }



        } catch (JSONException e) {

            bResultado = false;
            Utilidades.logException(e);



        } finally {

            // quitamos el spinner que estaba activo
            Utilidades.hideLayout(activity.progressBar);


            // This runs in finally, so the spinner is hidden and a message appears whatever the
            // outcome. Even on success, the units are shown only if the network is connected.
            if (bResultado) {
                if (!Utilidades.isNetworkConnected(activity.context)) {
                    Utilidades.showInternetError(activity.context);
                }
                else {
                    activity.mostrarSecciones();
                }
            } else {
                int idMensaje = -1;
                if (idError == 1) {
                    idMensaje = R.string.error_generico_desa;
                } else if (idError == 2) {
                    idMensaje = R.string.sindatos;
                } else if (idError == 3) {
                    Toast.makeText(activity.context, R.string.error_generico, Toast.LENGTH_LONG).show();
                }

                if (idMensaje > -1) {
                    Toast.makeText(activity.context, idMensaje, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, R.string.error_generico, Toast.LENGTH_LONG).show();
                }
            }

        }
    }



}
