/*
 * Forwards every click on the view it is set on to fragment.alternarUnidades, without looking at
 * which view was clicked.
 */
package com.ralvitro.qeapp;

import android.view.View;

class ParteIncidenciasButtonListener implements View.OnClickListener {

    final ParteIncidenciasFragment fragment;

    ParteIncidenciasButtonListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.alternarUnidades();
    }
}
