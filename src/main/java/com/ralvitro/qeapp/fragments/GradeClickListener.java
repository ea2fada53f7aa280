/*
 * Click handler that enters the digit "5" through DetalleCalificaFragment.insertDigit for any view
 * it is set on.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class GradeClickListener implements View.OnClickListener{

	final DetalleCalificaFragment fragment;

	GradeClickListener(DetalleCalificaFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClick(View v) {
        fragment.insertDigit("5");

    }

}
