package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleCalificaClickListener2 implements View.OnClickListener {
    final DetalleCalificaFragment fragment;

    DetalleCalificaClickListener2(DetalleCalificaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Appends the digit "1" through the fragment's insertDigit.
        this.fragment.insertDigit("1");
    }
}
