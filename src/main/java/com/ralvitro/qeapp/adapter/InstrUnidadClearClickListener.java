/*
 * Handles a click that toggles a unit's date in UnidadesInstrumentosAdapter. With no date set, it
 * opens the adapter's date picker and enables the two publishing controls. Otherwise it clears the
 * date and resets the controls reached through the adapter's holder field.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

class InstrUnidadClearClickListener implements View.OnClickListener {
    final UnidadesInstrumentosAdapter adapter;
    final int position;

    InstrUnidadClearClickListener(UnidadesInstrumentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter is flagged as modified on both paths, before the date is even checked.
        adapter.modified = true;
        if ("".equals(adapter.unidades.get(this.position).getFECHA())) {

            adapter.showDatePicker(v, this.position);

            adapter.holder.escFamilia.setEnabled(true);
            adapter.holder.publicaRef.setEnabled(true);
            return;
        }
        // An empty string marks "no date", both in the check above and in this reset.
        adapter.unidades.get(this.position).setFECHA("");
        adapter.holder.fechaHoy.setText("");
        adapter.holder.seleccionada.setChecked(false);
        adapter.holder.escFamilia.setEnabled(false);
        adapter.holder.publicaRef.setEnabled(false);
        adapter.holder.calenIcon.setVisibility(View.GONE);
        adapter.holder.caliIcon.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        adapter.unidades.get(this.position).setUNIDADMOD(true);
    }
}
