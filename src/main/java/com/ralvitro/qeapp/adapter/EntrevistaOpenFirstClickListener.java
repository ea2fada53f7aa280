/*
 * Click handler for one row of EntrevistasAdapter. It hands that row's item and the option value 1
 * to the EntrevistaSelListener singleton's openChangeEntrevsita.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

import com.ralvitro.qeapp.model.EntrevistaSelListener;

class EntrevistaOpenFirstClickListener implements View.OnClickListener {
    final EntrevistasAdapter adapter;
    final int position;

    EntrevistaOpenFirstClickListener(EntrevistasAdapter entrevistasAdapter, int i) {
        adapter = entrevistasAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        EntrevistaSelListener.getInstance().openChangeEntrevsita(adapter.items.get(position), 1);
    }
}
