package com.ralvitro.qeapp.activities;

import com.ralvitro.qeapp.interfaces.CheckBoxEvents;

/**
 * Makes the parents' select-all box follow the shown parents (all selected or not), without its listener acting.
 */
class NuevoMensajeCheckBoxListener implements CheckBoxEvents {
    final NuevoMensajeActivity activity;

    NuevoMensajeCheckBoxListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(Boolean isChecked) {
        NuevoMensajeActivity.setSelectAllParentsOf(activity, isChecked);
    }
}
