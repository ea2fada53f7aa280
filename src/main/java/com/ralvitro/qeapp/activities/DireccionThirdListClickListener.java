package com.ralvitro.qeapp.activities;

/**
 * Tap on a contact of the functions list: toggles it as a recipient, as in the users list.
 */
class DireccionThirdListClickListener extends DireccionListClickListener {

    DireccionThirdListClickListener(NuevoMensajeActivity activity) {
        super(activity);
    }
}
