package com.ralvitro.qeapp.activities;

import android.widget.CompoundButton;

/**
 * Checks or unchecks every function, then refreshes the selection to match.
 */
class NuevoMensajeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeCheckedListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.functionsAdapter.selectAll(isChecked);
        activity.collectSelectedRecipients();
    }
}
