package com.ralvitro.qeapp.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * The motives spinner. The dialog's result carries no motive, so a choice is not passed on.
 */
class JustificarFaltaItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final JustificarFaltaFragment fragment;

    JustificarFaltaItemSelectedListener(JustificarFaltaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
