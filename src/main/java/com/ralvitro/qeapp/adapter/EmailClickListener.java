package com.ralvitro.qeapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvitro.qeapp.model.RelacionFamiliarItem;

/**
 * Opens the mail app with the relative's address, unless the row holds no address ("sin email").
 */
class EmailClickListener
        implements View.OnClickListener
{
    final RelacionesFamiliaresAdapter adapter;
    final int position;

    EmailClickListener (RelacionesFamiliaresAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String email = ((RelacionFamiliarItem) adapter.relaciones.get(position)).getEMAIL();
        if (email != null && !"".equals(email) && !"sin email".equals(email)) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setData(Uri.parse("mailto:" + email));
            adapter.context.startActivity(emailIntent);
        }
    }
}
