/*
 * Passes the clicked view to fragment.mostrarSelectorFecha, which decides how to use it.
 */
package com.ralvitro.qeapp;

import android.view.View;

class ParteIncidenciasClickListener implements View.OnClickListener {

    final ParteIncidenciasFragment fragment;

    ParteIncidenciasClickListener(ParteIncidenciasFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mostrarSelectorFecha(v);
    }
}
