/*
 * Handles a tap on an instrument row. The adapter's item at that position becomes the fragment's
 * instrumentoSel, and its ids are copied into the fragment. The cached units are dropped, and the
 * row is scrolled to and marked checked before the sections for that instrument are shown.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

class ListInstrumentosItemClickListener implements AdapterView.OnItemClickListener {
    final ListInstrumentosAsigFragment listaFragment;

    ListInstrumentosItemClickListener(ListInstrumentosAsigFragment listaFragment) {
        this.listaFragment = listaFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cast assumes every adapter item is an InstrumentoContenidoItem.
        this.listaFragment.instrumentoSel = (InstrumentoContenidoItem)this.listaFragment.instrumentosList.getAdapter().getItem(position);
        // The tapped instrument's ids, and its own units, not those of the instrument shown before.
        this.listaFragment.idPro = this.listaFragment.instrumentoSel.getIDPRO();
        this.listaFragment.idInst = this.listaFragment.instrumentoSel.getIDINST();
        // Setting this to null makes the next units reply build a fresh list rather than clearing
        // the old one.
        this.listaFragment.unidadesItems = null;
        this.listaFragment.instrumentosList.setSelection(position);
        // Marks the row as checked so the list shows which instrument is active.
        this.listaFragment.instrumentosList.setItemChecked(position, true);
        this.listaFragment.mostrarSecciones();
    }
}
