package com.ralvitro.qeapp.fragments;

import com.ralvitro.qeapp.R;

/**
 * Handles the reply to FSETDESCOMPLETARTAREA, as CompletarTareaListener does for completing.
 */
class DescompletarTareaListener extends CompletarTareaListener {

    DescompletarTareaListener(final TareaNuevaFragment fragment) {
        super(fragment, R.string.exitodescompletandotarea);
    }
}
