package com.ralvitro.qeapp.adapter;

import android.view.View;

/**
 * Toggles a unit's date. An empty FECHA opens the date picker and enables the date controls;
 * otherwise the date is cleared, the check removed, the controls disabled and the details hidden.
 */
class InstrUnidadClearClickListener implements View.OnClickListener {
    final UnidadesInstrumentosAdapter adapter;
    final int position;

    InstrUnidadClearClickListener(UnidadesInstrumentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.modified = true;
        if ("".equals(adapter.unidades.get(this.position).getFECHA())) {

            adapter.showDatePicker(v, this.position);

            adapter.holder.primaryDateControl.setEnabled(true);
            adapter.holder.secondaryDateControl.setEnabled(true);
            return;
        }
        adapter.unidades.get(this.position).setFECHA("");
        adapter.holder.fechaView.setText("");
        adapter.holder.fechaCheck.setChecked(false);
        adapter.holder.primaryDateControl.setEnabled(false);
        adapter.holder.secondaryDateControl.setEnabled(false);
        adapter.holder.primaryDetailView.setVisibility(View.GONE);
        adapter.holder.secondaryDetailView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // Only the clearing path flags the unit itself. The picker path sets just
        // adapter.modified.
        adapter.unidades.get(this.position).setUNIDADMOD(true);
    }
}
