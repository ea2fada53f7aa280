package com.ralvitro.qeapp;

import android.view.View;

/**
 * Reload button on the grades screen: it opens the instrument list.
 */
class CalificacionesClickListener implements View.OnClickListener {

    final CalificacionesFragment fragment;

    CalificacionesClickListener(CalificacionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.abrirListaInstrumentos();
    }

}
