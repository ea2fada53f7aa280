/*
 * Handles a click in the notifications dialog by recording, on the home fragment's data store,
 * that the notifications message was shown.
 */
package com.ralvitro.qeapp;

import android.content.DialogInterface;

class NotificacionesDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;

    NotificacionesDialogListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * The button is never checked, so any button sets the flag, and repeat clicks just set it
     * again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marcamos el mensaje de notificación como mostrado.
        homeFragment.dataStore.setMsgNotificacionesMostrado(true);
    }
}
