/*
 * Shows or hides the message's attachment list on each tap and swaps the button icon to match: the
 * collapse icon while the list is visible and the expand icon while it is hidden.
 */
package com.ralvitro.qeapp.activities;

import androidx.core.content.ContextCompat;
import android.view.View;


import com.ralvitro.qeapp.R;

class ToggleAdjuntosListener implements View.OnClickListener {
    final MensajeDetalleActivity mensajeActivity;

    ToggleAdjuntosListener(MensajeDetalleActivity activity) {
        mensajeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        /* Esto es para ocultar y mostrar los adjuntos */
        if (mensajeActivity.listaAdjuntos.getVisibility() == View.GONE) {
            mensajeActivity.listaAdjuntos.setVisibility(View.VISIBLE);
            mensajeActivity.BOTONMUESTRAADJUNTOS.setImageDrawable(ContextCompat.getDrawable(mensajeActivity.context, R.drawable.ic_action_collapse_black));
        }
        else {
            mensajeActivity.listaAdjuntos.setVisibility(View.GONE);
            mensajeActivity.BOTONMUESTRAADJUNTOS.setImageDrawable(ContextCompat.getDrawable(mensajeActivity.context, R.drawable.ic_action_expand_black));
        }
    }
}
