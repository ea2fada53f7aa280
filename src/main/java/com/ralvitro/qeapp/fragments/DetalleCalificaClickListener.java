/*
 * Click handler that passes the digit "0" to the fragment's insertDigit, so one instance can serve
 * any view that should enter a zero.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleCalificaClickListener implements View.OnClickListener {
    final DetalleCalificaFragment detalleFragment;

    DetalleCalificaClickListener(DetalleCalificaFragment detalleFragment) {
        this.detalleFragment = detalleFragment;
    }

    @Override
    public void onClick(View view) {
        this.detalleFragment.insertDigit("0");
    }
}
