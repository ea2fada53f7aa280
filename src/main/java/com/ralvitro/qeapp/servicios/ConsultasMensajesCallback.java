/*
 * Handles the web-service exchange that loads one message's content and recipient list. getParams
 * builds the request from the owning fragment. onResponse stores the content and recipients
 * through the fragment's database controller, then broadcasts a finish action carrying the
 * content. onError, or any JSON parse failure, makes the fragment broadcast its error state
 * instead. The fragment is the only shared state: its message id, schema id, cid, photo path and
 * database controller are all read from it.
 */
package com.ralvitro.qeapp.servicios;

import android.content.Intent;

import com.ralvitro.qeapp.model.DireccionItem;
import com.ralvitro.qeapp.utilidades.Utilidades;
import com.ralvitro.qeapp.utilidades.WebServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConsultasMensajesCallback implements WebServiceManager.WebServiceActions{
    final ConsultasMensajesFragmentServicio fragment;
    ConsultasMensajesCallback(ConsultasMensajesFragmentServicio fragment){
        this.fragment = fragment;
    }
    @Override
    public void onResponse(String response) {
        Intent broadcastIntent = null;
        ArrayList<DireccionItem> direccionItems = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            // getString turns a JSON null into the text "null", so a missing body leaves the
            // stored message text unchanged; the broadcast below still carries that text.
            if (!"null".equals(json.getString("CONTENIDO"))) {
                fragment.dbController.updateMensajeTexto(fragment.idMensaje, json.getString("CONTENIDO"));
            }
            JSONArray jsonDirecciones = json.getJSONArray("DESTINATARIOS");
            int size = jsonDirecciones.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonDirecciones.getJSONObject(i);
                DireccionItem direccionItem = new DireccionItem();
                // The image field is a file name, joined onto the photo folder path held by the
                // fragment's data.
                direccionItem.setIMAGEN(Utilidades.joinPath(new Object[]{fragment.datos.getRutaFotos(), obj.getString("IMAGEN")}));
                direccionItem.setNOMBRE(obj.getString("NOMBRE"));
                direccionItem.setNOMBREVISIBLE(obj.getString("NOMBRE"));
                direccionItem.setTIPO(obj.getInt("TIPOCOM"));
                direccionItem.setLEIDO(obj.getInt("LEIDO"));
                direccionItem.setID(obj.getLong("IDCOMPONENTE"));
                direccionItem.setOCULTO(obj.getInt("OCULTO"));
                direccionItem.setCID(obj.getInt("CID"));

                direccionItems.add(direccionItem);
            }
            // A missing or mistyped recipient key throws before this point, so the recipient list
            // is saved whole or not at all, although the content may already have been updated
            // above.
            fragment.dbController.saveMensajeDirecciones(direccionItems, fragment.idMensaje);
            broadcastIntent = new Intent();
            // Limiting the broadcast to the app's own package keeps the finish action from
            // reaching receivers in other apps.
            broadcastIntent.setPackage(fragment.getPackageName());
            broadcastIntent.putExtra("CONTENIDO", json.getString("CONTENIDO"));
            broadcastIntent.setAction("com.ralvitro.qeapp.ConsultasMensajesFragmentServicio.FIN");
            fragment.sendBroadcast(broadcastIntent);
        }catch (JSONException e){
            fragment.broadcastError();
            Utilidades.logException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("IDESQUEMA", String.valueOf(fragment.idEsquema));
        parametros.put("TIPOUSUARIO", "0");
        parametros.put("IDMENSAJE", String.valueOf(fragment.idMensaje));
        parametros.put("CID", String.valueOf(fragment.cid));
        parametros.put("METODO", "FGETCONTENIDOPORCID");

        parametros.put("VERSION", Utilidades.getAppVersionCode(fragment));
        return parametros;
    }

    @Override
    public void onError(Exception e) {
        fragment.broadcastError();
        Utilidades.logException(e);
    }
}
