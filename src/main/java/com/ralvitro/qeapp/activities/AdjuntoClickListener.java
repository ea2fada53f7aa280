/*
 * Handles a tap on the attachment list by storing the tapped adapter item as the message screen's
 * current attachment and then starting that screen's download.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AdjuntoItem;

class AdjuntoClickListener implements AdapterView.OnItemClickListener {
    final MensajeDetalleActivity mensajeActivity;

    AdjuntoClickListener(MensajeDetalleActivity activity) {
        mensajeActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // This must be set first, because downloadAttachment is called with no argument.
        mensajeActivity.adjunto = (AdjuntoItem) mensajeActivity.listaAdjuntos.getAdapter().getItem(position);
        mensajeActivity.downloadAttachment();
    }
}
