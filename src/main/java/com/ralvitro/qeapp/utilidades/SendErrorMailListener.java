/*
 * Click listener that opens a mail app through a mailto URI, with a fixed subject and the given
 * error text as the body.
 */
package com.ralvitro.qeapp.utilidades;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SendErrorMailListener implements View.OnClickListener {
    final String text;
    final Context context;

    SendErrorMailListener(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Error android");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setData(Uri.parse("mailto:soporte@empresa.example"));

        // Needed because context may not be an Activity, and starting an activity from any other
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
