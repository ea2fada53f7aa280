package com.ralvitro.qeapp.activities;

import com.ralvitro.qeapp.interfaces.CheckBoxEvents;

/**
 * Forwards every checkbox change to the activity's onCheckBoxChanged.
 */
class NuevoMensajeCheckBoxListener implements CheckBoxEvents {
    final NuevoMensajeActivity activity;

    NuevoMensajeCheckBoxListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(Boolean isChecked) {
        activity.onCheckBoxChanged(isChecked);
    }
}
