package com.ralvitro.qeapp;

import com.android.volley.Response;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Respuesta de FUPDMENSAJELEIDOTUTOR: con EXITO distinto de 0 el mensaje queda leído en la lista
 * y en SQLite, y baja la cuenta de no leídos.
 */
class MensajeLeidoListener implements Response.Listener<String> {
    final MensajesFragment fragment;

    MensajeLeidoListener(MensajesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("EXITO") != 0) {
                fragment.mensajeSel.setESTADOLEIDO(1);
                fragment.dbController.setLeidoMensaje(fragment.mensajeSel.getID2(), 1);
                fragment.noLeidos -= 1;
                fragment.listener.onUnreadChanged(fragment.noLeidos);
                fragment.updateUnreadLabel();
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Utilidades.logException(e);
        }
    }
}
