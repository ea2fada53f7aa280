/*
 * Click handler bound to one row of UnidadesInstrumentosAdapter: it flips that row's PUBLICAREF
 * flag between 0 and 1. It marks the adapter changed and sets both MODIFICADO and UNIDADMOD on the
 * row, then redraws the list.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

class PublicarClickListener implements View.OnClickListener {

    final UnidadesInstrumentosAdapter adapter;
    final int position;

    PublicarClickListener(UnidadesInstrumentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.modified = true;
        // Only an exact 0 becomes 1; any other value becomes 0.
        if(adapter.unidades.get(position).getPUBLICAREF() == 0) {
            adapter.unidades.get(position).setPUBLICAREF(1);
        }else{
            adapter.unidades.get(position).setPUBLICAREF(0);
        }
        adapter.unidades.get(position).setMODIFICADO(true);
        adapter.unidades.get(position).setUNIDADMOD(true);
        adapter.notifyDataSetChanged();
    }
}
