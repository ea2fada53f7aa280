/*
 * Click handler for one row of EstandaresAdapter. It stores the NotaModificadaListener singleton's
 * grade in the row's item, flags the item and the singleton as modified, then updates and redraws
 * the row.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

import com.ralvitro.qeapp.model.NotaModificadaListener;

class EstandarNotaClickListener implements View.OnClickListener {

    final EstandaresAdapter adapter;
    final int position;

    EstandarNotaClickListener(EstandaresAdapter estandaresAdapter, int i) {
        adapter = estandaresAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // Runs only on a real change: a null stored grade counts as different, and an equal one
        // does nothing.
        if (adapter.items.get(position).getNOTACON() == null || (adapter.items.get(position).getNOTACON() != null && adapter.items.get(position).getNOTACON().compareTo(Float.valueOf(NotaModificadaListener.getInstance().getNota())) != 0)) {
            adapter.items.get(position).setNOTACON(NotaModificadaListener.getInstance().getNota());
            adapter.items.get(position).setBOMODIFICADO(true);
            adapter.updateNota(position);
            NotaModificadaListener.getInstance().setBoModificado(true);
            adapter.notifyDataSetChanged();
        }
    }
}
