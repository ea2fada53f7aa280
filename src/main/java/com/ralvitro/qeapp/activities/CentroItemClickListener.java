package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.CentroItem;
import com.ralvitro.qeapp.utilidades.QePermisosManager;
import com.ralvitro.qeapp.utilidades.Utilidades;

import org.json.JSONException;

/**
 * Elección de un centro de la lista del login: se sigue el login con ese centro.
 */
class CentroItemClickListener implements AdapterView.OnItemClickListener {

    final LoginActivity activity;

    CentroItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.listaCentros.setVisibility(View.GONE);
        activity.txtlistacentros.setVisibility(View.GONE);
        seleccionarCentro(activity, activity.centros.get(position));
    }

    /** El usuario y el centro elegidos pasan a la respuesta del login, con sus permisos y su política de privacidad. */
    static void seleccionarCentro(LoginActivity activity, CentroItem centro) {
        try {
            activity.jObj.put("CID", centro.getCID());
            if (centro.getID() != null && centro.getID() != 0) {
                activity.jObj.put("UID", centro.getID());
            }
        } catch (JSONException e) {
            Utilidades.logException(e);
        }
        QePermisosManager.savePermissions(activity.ctx, centro.getPermisosConsulta(), centro.getPermisosModifica());
        if (centro.getPoliticaPrivacidad() != null && centro.getPoliticaPrivacidad().getAceptada() == 0) {
            Utilidades.savePrivacyPolicy(activity.ctx, centro.getPoliticaPrivacidad());
        }
        activity.compruebaClaveActiva();
    }
}
