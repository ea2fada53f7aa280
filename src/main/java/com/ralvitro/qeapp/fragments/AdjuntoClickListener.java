package com.ralvitro.qeapp.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ralvitro.qeapp.model.AdjuntoItem;

class AdjuntoClickListener implements AdapterView.OnItemClickListener {
    final DetalleMensajeFragment fragment;

    AdjuntoClickListener(DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // The item is stored on the fragment first because the download takes no argument.
        fragment.attachment = (AdjuntoItem) fragment.attachmentsList.getAdapter().getItem(position);
        fragment.requestAttachmentPermission();
    }
}
