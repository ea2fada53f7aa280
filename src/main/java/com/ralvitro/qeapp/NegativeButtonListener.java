/*
 * Handles a dialog's negative button by doing nothing, so declining starts no service and changes
 * no stored state.
 */
package com.ralvitro.qeapp;

import android.content.DialogInterface;

class NegativeButtonListener implements DialogInterface.OnClickListener {
    final ConfirmarActualizacionListener parent;

    NegativeButtonListener(ConfirmarActualizacionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // No realizamos ninguna acción.
    }
}
