package com.ralvitro.qeapp;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.ControlLaboralItem;
import com.ralvitro.qeapp.utilidades.Utilidades;

import java.util.Date;

class ControlLaboralItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ControlLaboralFragment fragment;

    ControlLaboralItemClickListener(ControlLaboralFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
        // The item is read from the list's own adapter, not from parent.
        ControlLaboralItem item = (ControlLaboralItem) fragment.listView.getAdapter().getItem(position);

        // Only items whose valido is -1 or 0 open. A null or any other value ignores the click.
        if (item.getValido() != null && (item.getValido().equals(-1) || item.getValido().equals(0))) {

            // Vemos que fecha hay seleccionada del item

            Date fechaAbrir = Utilidades.parseDate(item.getStrFecha());

            // An unparseable date also ignores the click and leaves jornadaSeleccionada unchanged.
            if (fechaAbrir != null) {
                // Set before abrirRegistro so the item is already in place while the day opens.
                fragment.jornadaSeleccionada = item;
                fragment.abrirRegistro(fechaAbrir.getTime());
                }
            }
        }
}
