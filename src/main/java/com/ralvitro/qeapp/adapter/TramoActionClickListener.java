/*
 * Click handler for a TramosAdapter row that passes the tramo at its stored position to the
 * adapter's onEditTramo.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

class TramoActionClickListener implements View.OnClickListener {
    final TramosAdapter adapter;
    final int position;

    TramoActionClickListener(TramosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tramo is read from tramos at click time, using the index fixed when the listener was
        // made.
        adapter.onEditTramo(adapter.tramos.get(position));
    }
}
