package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.InstrumentoContenidoItem;

/**
 * Stores the tapped instrument as instrumentoSeleccionado and opens its sections.
 */
class InstrumentoItemClickListener implements AdapterView.OnItemClickListener {

    final ListInstrumentosAsignaturaActivity activity;

    InstrumentoItemClickListener(ListInstrumentosAsignaturaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.instrumentoSeleccionado = (InstrumentoContenidoItem) activity.instrumentosAdapter.getItem(position);
        activity.abrirSecciones();
    }
}
