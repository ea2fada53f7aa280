/*
 * Handles taps on CalificacionesFragment's instruments list: it stores the tapped item in
 * instrumentoSel, sets selected, scrolls to and checks that row, then calls mostrarDetalle with
 * the position.
 */
package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

class InstrumentoClickListener implements AdapterView.OnItemClickListener {
    final CalificacionesFragment fragment;

    InstrumentoClickListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions not below the adapter count are ignored, keeping getItem in range; with 5
        // items a tap reported at position 5 does nothing.
        if (position < this.fragment.instrumentosList.getAdapter().getCount()) {
            // Selection state is stored before mostrarDetalle runs, because that call
            // receives only the position.
            this.fragment.instrumentoSel = (InstrumentoContenidoItem) this.fragment.instrumentosList.getAdapter().getItem(position);
            this.fragment.selected = true;
            this.fragment.instrumentosList.setSelection(position);
            this.fragment.instrumentosList.setItemChecked(position, true);
            this.fragment.mostrarDetalle(position);
        }
    }
}
