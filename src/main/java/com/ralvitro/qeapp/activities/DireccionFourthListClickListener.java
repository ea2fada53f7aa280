package com.ralvitro.qeapp.activities;

/**
 * Tap on a contact of the parents list: toggles it as a recipient, as in the users list.
 */
class DireccionFourthListClickListener extends DireccionListClickListener {

    DireccionFourthListClickListener(NuevoMensajeActivity activity) {
        super(activity);
    }
}
