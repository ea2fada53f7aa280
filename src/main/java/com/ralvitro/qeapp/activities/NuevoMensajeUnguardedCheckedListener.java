package com.ralvitro.qeapp.activities;

import android.widget.CompoundButton;

/**
 * Select-all box of the users: checks or unchecks every user, then refreshes the selection to match.
 */
class NuevoMensajeUnguardedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeUnguardedCheckedListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.usersAdapter.selectAll(isChecked);
        activity.collectSelectedRecipients();
    }
}
