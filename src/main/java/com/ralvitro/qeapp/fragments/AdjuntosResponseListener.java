package com.ralvitro.qeapp.fragments;

import com.android.volley.Response;
import com.ralvitro.qeapp.R;
import com.ralvitro.qeapp.model.AdjuntoItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the attachments reply, stores the items in the local database, then reloads the list by
 * the message's ID2.
 */
class AdjuntosResponseListener implements Response.Listener<String> {
    final DetalleMensajeFragment fragment;

    AdjuntosResponseListener(DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        boolean error = false;
        try {
            JSONObject json = new JSONObject(response);
            if (Utilidades.isErrorResponse(json)) {
                error = true;
            }
            else {
                fragment.jsonArray = json.getJSONArray("adjuntos");
                // An empty array counts as an error: the generic snackbar shows and the list is
                // not reloaded.
                if (fragment.jsonArray.length() > 0) {
                   for (int i = 0; i < fragment.jsonArray.length(); i++) {
                        JSONObject parsedDataJson = fragment.jsonArray.getJSONObject(i);
                        AdjuntoItem item = new AdjuntoItem();
                        item.setNOMBRE(parsedDataJson.getString("NOMBRE"));
                        item.setEXTENSION(parsedDataJson.getString("EXTENSION"));
                        item.setTAMANIO(parsedDataJson.getString("TAMANIO"));
                        item.setIDMENSAJEREL(parsedDataJson.getLong("IDMENSAJE"));
                        // Each item keeps the server's IDMENSAJE as IDMENSAJEREL and the selected
                        // message's ID2 as IDMENSAJE, the key loadAttachments is later called
                        // with.
                        item.setIDMENSAJE(fragment.transferData.getMensajeSel().getID2());
                        item.setCID(parsedDataJson.getInt("CID"));
                        // Items are appended to whatever adjuntos already holds. The list is not
                        // cleared here.
                        fragment.attachments.add(item);
                    }
                    // Runs only after every row parsed. A malformed row throws before anything is
                    // stored, but earlier rows stay in adjuntos.
                    fragment.dbController.insertAdjuntos(fragment.attachments);
                }
                else {
                    // Sin adjuntos en la respuesta
                    error = true;
                }
            }
        }
        catch (JSONException e) {
            error = true;
            Utilidades.logException(e);
        } finally {
            // The list is reloaded only when parsing and storing succeeded.
            if (error) Utilidades.showSnackbar(fragment.coordinatorLayout, fragment.getString(R.string.error_generico));
            else fragment.loadAttachments(fragment.message.getID2());
        }
    }
}
