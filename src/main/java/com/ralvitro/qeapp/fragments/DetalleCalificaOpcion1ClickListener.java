/*
 * Click listener that passes the digit "1" to the fragment's insertDigit, so the button works as a
 * keypad key.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleCalificaOpcion1ClickListener implements View.OnClickListener {
    final DetalleCalificaFragment fragment;

    DetalleCalificaOpcion1ClickListener(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.insertDigit("1");
    }
}
