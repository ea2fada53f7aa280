package com.ralvitro.qeapp;

import android.view.View;

/**
 * Reload button handler: it only delegates to recargarTareas().
 */
class MisTareasClickListener implements View.OnClickListener {

    final MisTareasFragment fragment;

    MisTareasClickListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recargarTareas();
    }
}
