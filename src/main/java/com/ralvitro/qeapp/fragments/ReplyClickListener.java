/*
 * Builds the reply from what the detail fragment shows. Subject, body, sender and date are read as
 * text from its views, while the sender id, sender type and image come from its message object.
 * The last argument passed is 0L.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

/**
 * Responde al mensaje: asunto con "RE: " y el remitente como destinatario.
 */
class ReplyClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    ReplyClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.startReplyActivity("RE: " + fragment.subjectView.getText().toString(), fragment.messageBody.getText().toString(), fragment.senderView.getText().toString(),
                fragment.dateView.getText().toString(), fragment.message.getREMITENTE(), fragment.message.getTIPO_REMITENTE(), fragment.message.getIMAGEN(), 0L);
    }
}
