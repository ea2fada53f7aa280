package com.ralvitro.qeapp.fragments;

import android.widget.RadioGroup;

import com.ralvitro.qeapp.R;

/**
 * Keeps porAlumnos in step with the checked radio button: by all students, or by the evaluated
 * ones only.
 */
class EstadisticasRadioListener implements RadioGroup.OnCheckedChangeListener {
    final EstadisticasInstrumentoFragment fragment;

    EstadisticasRadioListener(EstadisticasInstrumentoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.porAlumnos = checkedId == R.id.rbAlumnos;
    }
}
