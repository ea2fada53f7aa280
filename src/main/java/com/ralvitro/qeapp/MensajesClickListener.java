package com.ralvitro.qeapp;

import android.view.View;

/**
 * Abre el mensaje de la fila pulsada; si no estaba leído, lo marca como leído.
 */
class MensajesClickListener implements View.OnClickListener {
    final MensajesFragment fragment;

    MensajesClickListener(MensajesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.posicion = fragment.recyclerView.getChildAdapterPosition(view);
        fragment.mensajeSel = fragment.mensajes.get(fragment.posicion);
        fragment.openDetail();
        if (fragment.mensajeSel.getESTADOLEIDO() == 0) {
            fragment.markAsRead();
        }
    }
}
