package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Tap on the subject: the address-book lists are hidden so the text can be written.
 */
class NuevoMensajeConfirmClickListener implements View.OnClickListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeConfirmClickListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideRecipientsPanel();
    }
}
