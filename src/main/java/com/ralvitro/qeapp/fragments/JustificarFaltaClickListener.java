/*
 * Click listener that hands the clicked view to the fragment's showDatePicker.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class JustificarFaltaClickListener implements View.OnClickListener {

    final JustificarFaltaFragment fragment;

    JustificarFaltaClickListener(JustificarFaltaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker(v);
    }
}
