package com.ralvitro.qeapp.activities;

/**
 * Tap on a contact of the groups list: toggles it as a recipient, as in the users list.
 */
class DireccionSecondListClickListener extends DireccionListClickListener {

    DireccionSecondListClickListener(NuevoMensajeActivity activity) {
        super(activity);
    }
}
