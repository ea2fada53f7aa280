/*
 * Rebuilds activity.instrumentos from the JSON reply. It keeps only entries whose EVALUACION
 * equals activity.idEvaluacion and gives each kept entry a colour resource from arrColores in
 * turn. The finally block recycles the colour array, hides the progress bar and picks the outcome:
 * an error toast after a JSONException, the list (or an internet error when offline), or a short
 * toast with the message that was set.
 */
package com.ralvitro.qeapp.activities;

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

    final ListInstrumentosAsignaturaActivity activity;

    InstrumentosResponseListener(ListInstrumentosAsignaturaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        boolean exception = false;
        boolean error = true;
        int msgError = -1;
        TypedArray colorCuadros = null;
        try
        {
            // Obtained before parsing so the finally block can recycle it on every path. It stays
            // null only if obtainTypedArray throws.
            colorCuadros = activity.context.getResources().obtainTypedArray(R.array.arrColores);
            final int arrColoresSize = colorCuadros.length();
            int indiceColores = 0;

            JSONObject obj = new JSONObject(response);

            // A non-empty list is cleared in place. A null or empty one is replaced by a new
            // ArrayList, so a holder of the old empty list never sees the later adds.
            if (activity.instrumentos != null && activity.instrumentos.size() > 0)
                activity.instrumentos.clear();
            else
                activity.instrumentos = new ArrayList<>();

            if (!Utilidades.isErrorResponse(obj)) {
                JSONArray jArrDatosInstrumentos = obj.getJSONArray("instrumentos");
                JSONObject jInstrumentos;
                int cantidad = jArrDatosInstrumentos.length();

                if(cantidad > 0) {
                    for (int i = 0; i < cantidad; i++) {

                        // The index wraps to 1, not 0, so position 0 of arrColores is used only by
                        // the first kept entry. With four colours, kept entries get indices 0, 1,
                        // 2, 3, 1, 2, 3, 1.
                        if (indiceColores == arrColoresSize)
                            indiceColores = 1;

                        jInstrumentos = jArrDatosInstrumentos.getJSONObject(i);

                        if(activity.idEvaluacion == jInstrumentos.getInt("EVALUACION")) {

                            // Overwritten for each kept entry, so afterwards it refers to the last
                            // one added.
                            activity.instrumentoSeleccionado = new InstrumentoContenidoItem();
                            activity.instrumentoSeleccionado.setIDPRO(jInstrumentos.getInt("IDPRO"));
                            activity.instrumentoSeleccionado.setIDINST(jInstrumentos.getInt("IDINST"));
                            activity.instrumentoSeleccionado.setDESCRIPCION(jInstrumentos.getString("DESCRIPCION"));
                            activity.instrumentoSeleccionado.setPONDERACION(jInstrumentos.getInt("PONDERACION"));
                            activity.instrumentoSeleccionado.setEVALUACION(jInstrumentos.getInt("EVALUACION"));
                            activity.instrumentoSeleccionado.setNOTAUNICA(jInstrumentos.getInt("NOTAUNICA"));
                            // The second argument, 1, is the value returned when that index holds
                            // no resource.
                            activity.instrumentoSeleccionado.setCOLOR(colorCuadros.getResourceId(indiceColores, 1));
                            activity.instrumentoSeleccionado.setTIPOLEY(activity.tipoLey);

                            activity.instrumentos.add(activity.instrumentoSeleccionado);
                            indiceColores++;
                        }
                    }

                    // Set whenever the array is non-empty, even if no entry matched idEvaluacion,
                    // so mostrarInstrumentos may run with an empty list.
                    error = false;
                } else {
                    msgError = R.string.sindatos;
                }
            } else {
                msgError = R.string.error_generico_desa;
            }

        }
        catch (JSONException e)
        {
            exception = true;
            Utilidades.logException(e);
        } finally {
            if (colorCuadros != null)
                colorCuadros.recycle();
            Utilidades.hideLayout(activity.progressBar);
            if (exception) {
                Toast.makeText(activity.context, R.string.error_generico,
                        Toast.LENGTH_LONG).show();
            }
            // Sin mensaje de error también cuando la respuesta no llegó a procesarse
            else if (!error || msgError == -1) {
                // With no message set, shows the instruments when online, or the internet error
                // when offline.
                if(!Utilidades.isNetworkConnected(activity.context))
                    Utilidades.showInternetError(activity.context);
                else
                    activity.mostrarInstrumentos();
            }
            else {
                Toast.makeText(activity.context, msgError, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
