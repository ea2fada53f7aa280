package com.ralvitro.qeapp.activities;

import android.view.View;

/**
 * Delegates the click to activity.sinAccion(). The view is ignored.
 */
class RegistrarJornadaSaveClickListener implements View.OnClickListener {

    final RegistrarJornadaLaboralActivity activity;

    RegistrarJornadaSaveClickListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        activity.sinAccion();
    }
}
