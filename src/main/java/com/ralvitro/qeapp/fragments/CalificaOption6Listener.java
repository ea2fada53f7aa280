/*
 * Click handler for one digit button: each press forwards the digit "6" to the owning fragment
 * through insertDigit.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class CalificaOption6Listener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    CalificaOption6Listener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón 6
    @Override
    public void onClick(View v) { fragment.insertDigit("6"); }
}
