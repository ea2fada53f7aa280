package com.ralvitro.qeapp.activities;

/**
 * Tap on the body: the address-book lists are hidden, as for the subject.
 */
class NuevoMensajeSubmitClickListener extends NuevoMensajeConfirmClickListener {

    NuevoMensajeSubmitClickListener(NuevoMensajeActivity activity) {
        super(activity);
    }
}
