/*
 * Filters the grades list by the subject picked in the spinner and stores that subject on the
 * fragment as asignaturaSel.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AsignaturaItem;

class CalificacionesSpinnerListener implements AdapterView.OnItemSelectedListener{

    final CalificacionesAlumnoFragment fragment;

    CalificacionesSpinnerListener(CalificacionesAlumnoFragment fragment){
        this.fragment=fragment;
    }//CalificacionesSpinnerListener

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.asignaturaSel=(AsignaturaItem)adapterView.getItemAtPosition(i);
        // Before the adapter exists, the choice is only stored. The filter runs on the subject's
        // name, and onNothingSelected leaves the current filter as it is.
        if(fragment.adapter!=null&&fragment.asignaturaSel!=null){
            fragment.adapter.getFilter().filter(fragment.asignaturaSel.getNOMBREASIGNATURA());
        }//if
    }//onItemSelected

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }//onNothingSelected

}//CalificacionesSpinnerListener
