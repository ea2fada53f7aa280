/*
 * Click handler for one digit button: each press forwards the digit "7" to the owning fragment
 * through insertDigit.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class CalificaOption7Listener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    CalificaOption7Listener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón 7
    @Override
    public void onClick(View v) { fragment.insertDigit("7"); }
}
