package com.ralvitro.qeapp.activities;

import android.widget.CompoundButton;

/**
 * Checks or unchecks every group, then refreshes the selection to match.
 */
class NuevoMensajeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeSwitchListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.groupsAdapter.selectAll(isChecked);
        activity.collectSelectedRecipients();
    }
}
