/*
 * Dialog choice that sets the subject to "Sin asunto" and sends the message, so sending continues
 * with that fixed subject.
 */
package com.ralvitro.qeapp.activities;

import android.content.DialogInterface;

class SinAsuntoClickListener implements DialogInterface.OnClickListener {
    final NuevoMensajeActivity activity;

    SinAsuntoClickListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.subject = "Sin asunto";
        activity.sendMessage();
    }
}
