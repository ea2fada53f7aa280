package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Delegates the click to activity.llamarSolicitaPassword().
 */
class LoginClickListener2 implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener2(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llamarSolicitaPassword();
    }
}
