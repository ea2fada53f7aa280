package com.ralvitro.qeapp;

import android.view.View;

/**
 * Reload button on the grades screen: it simply calls recargarCalificaciones().
 */
class CalificacionesClickListener implements View.OnClickListener {

    final CalificacionesFragment fragment;

    CalificacionesClickListener(CalificacionesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recargarCalificaciones();
    }

}
