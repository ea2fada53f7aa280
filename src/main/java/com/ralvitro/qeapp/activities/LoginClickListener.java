/*
 * Holds a strong reference to its LoginActivity, so the activity stays reachable for as long as
 * any view keeps this listener registered.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Delegates the click to activity.validarCodigo().
 */
class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(final LoginActivity activity){
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        activity.validarCodigo();
    }
}
