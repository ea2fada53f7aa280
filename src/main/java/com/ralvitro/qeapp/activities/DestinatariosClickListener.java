/*
 * Opens the recipients screen for the message being shown, passing the message's ID2 as an extra
 * and applying the push-left transition.
 */
package com.ralvitro.qeapp.activities;

import android.content.Intent;
import android.view.View;

import com.ralvitro.qeapp.R;

class DestinatariosClickListener implements View.OnClickListener {
    final MensajeDetalleActivity mensajeActivity;

    DestinatariosClickListener(MensajeDetalleActivity activity) {
        mensajeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent destinatariosIntent = new Intent(mensajeActivity.context, DestinatariosMensajeActivity.class);
        // Traspasar ID del mensaje
        destinatariosIntent.putExtra("ID2", mensajeActivity.mensaje.getID2());
        // The transition call must come right after startActivity so that it applies to this
        // launch.
        mensajeActivity.startActivity(destinatariosIntent);
        // Efecto de transición
        mensajeActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
