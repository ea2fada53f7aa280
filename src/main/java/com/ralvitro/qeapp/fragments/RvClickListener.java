package com.ralvitro.qeapp.fragments;

import android.view.View;

class RvClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    RvClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(final View v) {
        // Forwards the message. The subject gets an "RV: " prefix, and the shown body, sender and
        // date go to the reply screen, with -1 and empty strings for the remaining arguments.
        fragment.startReplyActivity("RV: " + fragment.subjectView.getText().toString(), fragment.messageBody.getText().toString(), fragment.senderView.getText().toString(),
                fragment.dateView.getText().toString(), "", -1, "", fragment.relatedMessageId);
    }
}
