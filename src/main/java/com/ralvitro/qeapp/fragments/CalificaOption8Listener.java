/*
 * Click handler for one digit button: each press forwards the digit "8" to the owning fragment
 * through insertDigit.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class CalificaOption8Listener implements View.OnClickListener {

    final DetalleCalificaFragment fragment;

    CalificaOption8Listener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    //Escuchador del botón 8
    @Override
    public void onClick(View v) { fragment.insertDigit("8"); }
}
