/*
 * Dialog click listener whose onClick does nothing, so a click has no effect beyond what the
 * dialog itself does.
 */
package com.ralvitro.qeapp.activities;

import android.content.DialogInterface;

class NuevoMensajeEmptyClickListener implements DialogInterface.OnClickListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeEmptyClickListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
