/*
 * Click handler bound to one row of UnidadesInstrumentosAdapter: it flips that row's ESCFAMILIA
 * flag and marks the adapter and the row as changed. It then asks the list to redraw, so the new
 * state shows at once.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

/**
 * Holds the adapter and row index captured when the listener was created, so it always edits that
 * same entry of adapter.unidades.
 */
class FamiliaClickListener implements View.OnClickListener {

    final UnidadesInstrumentosAdapter adapter;
    final int position;

    FamiliaClickListener(UnidadesInstrumentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.modified = true;
        // Only an exact 0 becomes 1; any other value, such as 1 or 5, becomes 0.
        if(adapter.unidades.get(position).getESCFAMILIA() == 0) {
            adapter.unidades.get(position).setESCFAMILIA(1);
        }else{
            adapter.unidades.get(position).setESCFAMILIA(0);
        }
        adapter.unidades.get(position).setUNIDADMOD(true);
        adapter.notifyDataSetChanged();
    }
}
