/*
 * Click handler that opens the fragment's recipients dialog for the message currently shown,
 * passing that message's ID2 as read at click time.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

class DetalleMensajeClickListener implements View.OnClickListener {

    final DetalleMensajeFragment fragment;

    DetalleMensajeClickListener(DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showRecipientsDialog(fragment.message.getID2());
    }
}
