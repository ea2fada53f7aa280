/*
 * Click handler that flips the content-visibility flag of one EstadilloAdapter row, then rebinds
 * that row's contents before redrawing the list.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

class EstadilloVisibilityClickListener implements View.OnClickListener {
    final EstadilloAdapter adapter;
    final int position;

    EstadilloVisibilityClickListener(EstadilloAdapter estadilloAdapter, int i) {
        adapter = estadilloAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (adapter.items.get(position).getVISIBLECONT() == false) {
            adapter.items.get(position).setVISIBLECONT(true);
        } else {
            adapter.items.get(position).setVISIBLECONT(false);
        }
        // Rebinding after the flip is what applies the new flag; without it only the data would
        // change.
        adapter.bindContenidos(position);
        adapter.notifyDataSetChanged();
    }
}
