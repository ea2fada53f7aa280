/*
 * Click handler for one row of EstadilloAdapter. It copies the adapter's current nota into the
 * row's average, marks the row and the NotaModificadaListener singleton as modified, then rebinds
 * and redraws the row.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

import com.ralvitro.qeapp.model.NotaModificadaListener;

class EstadilloNotaClickListener implements View.OnClickListener {

    final EstadilloAdapter adapter;
    final int position;

    EstadilloNotaClickListener(EstadilloAdapter estadilloAdapter, int i) {
        adapter = estadilloAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the value differs. An unset (null) average always counts as different.
        if (adapter.items.get(position).getNOTAAVG() == null
                || adapter.items.get(position).getNOTAAVG().compareTo(adapter.nota) != 0) {
            adapter.items.get(position).setBOMOFIDIFICADO(true);
            NotaModificadaListener.getInstance().setBoModificado(true);
            adapter.items.get(position).setNOTAAVG(adapter.nota);
            // The item is updated before bindNota runs, so the rebind shows the new average rather
            // than the old one.
            adapter.bindNota(position);
            adapter.notifyDataSetChanged();
        }
    }
}
