package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Delegates the click to activity.llamarSolicitaPassword().
 */
class SolicitaPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    SolicitaPasswordClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llamarSolicitaPassword();
    }
}
