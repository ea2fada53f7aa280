package com.ralvitro.qeapp.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Delete button of a picked attachment (FicherosAdjuntosAdapter hands over the row's view): the file is
 * taken off the message's attachments and its row removed.
 */
class FicheroAdjuntoClickListener implements View.OnClickListener {
    final NuevoMensajeActivity activity;

    FicheroAdjuntoClickListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View row) {
        int position = activity.attachmentsList.getChildAdapterPosition(row);
        if (position != RecyclerView.NO_POSITION) {
            activity.attachmentItems.remove(position);
            activity.attachmentsAdapter.notifyItemRemoved(position);
        }
    }
}
