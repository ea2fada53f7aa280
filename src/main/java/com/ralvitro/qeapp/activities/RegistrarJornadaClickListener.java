/*
 * Click listener that ignores which view was clicked and calls aceptarJornada on the
 * RegistrarJornadaLaboralActivity it was built with.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

class RegistrarJornadaClickListener implements View.OnClickListener {
    final RegistrarJornadaLaboralActivity activity;
    RegistrarJornadaClickListener(final RegistrarJornadaLaboralActivity activity){
        this.activity= activity;
    }
    @Override
    public void onClick(View v) {
        activity.aceptarJornada();
    }
}
