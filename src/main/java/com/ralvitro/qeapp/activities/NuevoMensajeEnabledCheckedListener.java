package com.ralvitro.qeapp.activities;

import android.widget.CompoundButton;

/**
 * Select-all box of the parents: checks or unchecks the parents shown (the chosen unit's), then refreshes
 * the selection. A change made by the code (updatingSelectAll) is not the user's, so it selects nothing.
 */
class NuevoMensajeEnabledCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NuevoMensajeActivity activity;

    NuevoMensajeEnabledCheckedListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!activity.updatingSelectAll) {
            activity.parentsAdapter.selectAll(isChecked);
            activity.collectSelectedRecipients();
        }
    }
}
