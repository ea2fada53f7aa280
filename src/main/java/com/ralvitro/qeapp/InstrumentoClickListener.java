package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

/**
 * Stores the tapped instrument on CalificacionesFragment and opens its detail.
 */
class InstrumentoClickListener implements AdapterView.OnItemClickListener {
    final CalificacionesFragment fragment;

    InstrumentoClickListener(CalificacionesFragment calificacionesFragment) {
        this.fragment = calificacionesFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions at or past the adapter's count are ignored, so getItem is never called out of
        // range.
        if (i < this.fragment.instrumentosList.getAdapter().getCount()) {
            CalificacionesFragment calificacionesFragment = this.fragment;
            // Selection state is stored before abrirDetalleInstrumento runs, because that call
            // receives only the position.
            calificacionesFragment.instrumentoSel = (InstrumentoContenidoItem) calificacionesFragment.instrumentosList.getAdapter().getItem(i);
            this.fragment.selected = true;
            this.fragment.instrumentosList.setSelection(i);
            this.fragment.instrumentosList.setItemChecked(i, true);
            this.fragment.mostrarDetalle(i);
        }
    }
}
