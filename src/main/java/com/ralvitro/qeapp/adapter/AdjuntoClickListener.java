package com.ralvitro.qeapp.adapter;

import android.view.View;

class AdjuntoClickListener implements View.OnClickListener
{

    final View view;
    final FicherosAdjuntosAdapter.AdjuntoHolder holder;
    final FicherosAdjuntosAdapter adapter;

    AdjuntoClickListener(FicherosAdjuntosAdapter.AdjuntoHolder holder, FicherosAdjuntosAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }


    @Override
    public void onClick(View v) {
        // Hands the view stored at construction, not the clicked v, to the adapter's listener.
        adapter.itemClickListener.onClick(view);
    }
}
