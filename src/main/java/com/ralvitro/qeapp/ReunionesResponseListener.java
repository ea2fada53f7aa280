/*
 * Parses the JSON reply of a meetings request into ReunionItem objects, appends them to the
 * ReunionesFragment's reunionItems and then refreshes the adapter. A reply that
 * Utilidades.isErrorResponse flags adds nothing and shows a generic snackbar instead. An exception
 * during parsing, such as a missing key or a wrong type, stops the loop and shows an error
 * snackbar for that exception. Items added before such a failure stay in the list, and each path
 * hides the progress layout first.
 */
package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.model.ReunionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONObject;

class ReunionesResponseListener implements Response.Listener<String> {
    final ReunionesFragment fragment;

    ReunionesResponseListener(ReunionesFragment reunionesFragment) {
        this.fragment = reunionesFragment;
    }

    @Override
    public void onResponse (String result)
    {
        // Both catch blocks leave the method, so this flag is always assigned before it is checked
        // after the try.
        boolean error;

        try {
            JSONObject jresponse = new JSONObject(result);
            boolean esError = Utilidades.isErrorResponse(jresponse);
            error = false;

            // Meetings are read only when isErrorResponse returns false. A true result takes the
            // error branch below.
            if(!esError) {
                // In org.json, getJSONArray throws when the key is missing or is not an array, so
                // a missing list goes to the Exception handler rather than the empty case.
                JSONArray jreuniones = jresponse.getJSONArray("reuniones");

                // An empty or missing list adds nothing, and updateAdapter still runs.
                if (jreuniones != null && jreuniones.length() > 0) {
                    for (int i = 0; i < jreuniones.length(); i++) {
                        JSONObject json = jreuniones.getJSONObject(i);
                        ReunionItem item = new ReunionItem();
                        item.setIDACTA (json.getLong("IDACTA"));
                        item.setCID(json.getInt("CID"));
                        item.setCONVOCA(json.getLong("CONVOCA"));
                        item.setENCALIDADDE(json.getInt("ENCALIDADDE"));

                        // getString returns the text null for a JSON null, so both a null value
                        // and the literal string fall back to Sin ámbito.
                        if(!"null".equals(json.getString("AMBITO")))
                            item.setAMBITO(json.getString("AMBITO"));
                        else
                            item.setAMBITO("Sin ámbito");

                        item.setFECHADEREUNION(json.getString("FECHADEREUNION"));
                        item.setHORAINICIO(json.getString("HORAINICIO"));
                        item.setHORAFIN(json.getString("HORAFIN"));
                        item.setTIPO(json.getInt("TIPO"));
                        item.setESTADO(json.getInt("ESTADO"));
                        item.setMINUTOINICIO(json.getString("MINUTOINICIO"));
                        item.setMINUTOFIN(json.getString("MINUTOFIN"));
                        item.setNOMBRETOTAL(json.getString("NOMBRETOTAL"));
                        item.setNOMBREENCALIDAD(json.getString("NOMBREENCALIDAD"));
                        item.setESTADOSTR(json.getString("ESTADOSTR"));
                        item.setIDACTAPADRE(json.getLong("IDACTAPADRE"));
                        item.setIDACTAHIJO(json.getLong("IDACTAHIJO"));
                        item.setESTADOPADRE(json.getInt("ESTADOPADRE"));
                        item.setSUPERVISADO(json.getLong("SUPERVISADO"));
                        item.setSECRETARIO(json.getLong("SECRETARIO"));
                        item.setYEAR(json.getInt("YEAR"));
                        // TID is taken from the fragment's idUsuario, not from the JSON.
                        item.setTID(fragment.idUsuario);
                        item.setTEMASPENDIENTES(json.getString("TEMASPENDIENTES"));
                        item.setNOMBRESECRETARIO(json.getString("NOMBRESECRETARIO"));
                        item.setTIPOREUNION(json.getInt("TIPOREUNION"));
                        item.setINSPECTORIA(json.getInt("INSPECTORIA"));
                        item.setIDAREA(json.getLong("IDAREA"));
                        item.setIMAGEN(json.getString("IMAGEN"));
                        // Items are appended to the existing list; nothing in this method clears
                        // it first.
                        fragment.reunionItems.add(item);

                    }
                }
            }
            else {
                error = true;
            }
        }
        catch (Exception E) {
            Utilidades.hideLayout(fragment.progressLayout);
            Utilidades.showErrorSnackbar(fragment.coordinatorLayout,E,fragment.context,fragment.getString(R.string.error_generico));
            return;
        }
        catch (Throwable T) {
            Utilidades.hideLayout(fragment.progressLayout);
            fragment.updateAdapter();
            throw T;
        }
        // Reached only when parsing finished without an exception.
        Utilidades.hideLayout(fragment.progressLayout);
        if(error)
        {
            Utilidades.showSnackbar(fragment.coordinatorLayout,fragment.getString(R.string.error_generico));
        }
        else
        {
            fragment.updateAdapter();
        }
    }
}
