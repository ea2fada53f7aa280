package com.ralvitro.qeapp;

import android.view.View;

/**
 * New-task button (two-pane mode): it only delegates to openNuevaTarea().
 */
class MisTareasClickListener implements View.OnClickListener {

    final MisTareasFragment fragment;

    MisTareasClickListener(MisTareasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNuevaTarea();
    }
}
