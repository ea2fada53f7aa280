/*
 * Click handler for one row of ContenidosAdapter. It writes the grade held by the
 * NotaModificadaListener singleton into that row's item, flags both the item and the singleton as
 * modified, then has the adapter update and redraw.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

import com.ralvitro.qeapp.model.NotaModificadaListener;

class ContenidoNotaClickListener implements View.OnClickListener {

    final ContenidosAdapter adapter;
    final int position;

    ContenidoNotaClickListener(ContenidosAdapter contenidosAdapter, int i) {
        adapter = contenidosAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // A null stored grade counts as a change, while an equal grade leaves everything
        // untouched.
        if (adapter.contenidos.get(position).getNOTACON() == null || (adapter.contenidos.get(position).getNOTACON() != null && adapter.contenidos.get(position).getNOTACON().compareTo(Float.valueOf(NotaModificadaListener.getInstance().getNota())) != 0)) {
            adapter.contenidos.get(position).setNOTACON(NotaModificadaListener.getInstance().getNota());
            adapter.contenidos.get(position).setBOMODIFICADO(true);
            adapter.updateNota(position);
            NotaModificadaListener.getInstance().setBoModificado(true);
            adapter.notifyDataSetChanged();
        }
    }
}
