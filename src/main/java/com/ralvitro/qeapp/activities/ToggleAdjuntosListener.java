package com.ralvitro.qeapp.activities;

import android.view.View;

import b.f.a.a_2;

import com.ralvitro.qeapp.R;

/**
 * Switches the attachment list between GONE and VISIBLE and swaps the icon to match. INVISIBLE
 * counts as shown, so the next tap hides it.
 */
class ToggleAdjuntosListener implements View.OnClickListener {
    final MensajeDetalleActivity mensajeActivity;

    ToggleAdjuntosListener(MensajeDetalleActivity activity) {
        mensajeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        /* Esto es para ocultar y mostrar los adjuntos */
        if (mensajeActivity.attachmentsList.getVisibility() == View.GONE) {
            mensajeActivity.attachmentsList.setVisibility(View.VISIBLE);
            mensajeActivity.attachmentsButton.setImageDrawable(a_2.c(mensajeActivity.context, R.drawable.ic_action_collapse_black));
        }
        else {
            mensajeActivity.attachmentsList.setVisibility(View.GONE);
            mensajeActivity.attachmentsButton.setImageDrawable(a_2.c(mensajeActivity.context, R.drawable.ic_action_expand_black));
        }
    }
}
