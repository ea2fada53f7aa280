/*
 * Opens the phone dialer for one row of the family-relations list: on click it reads MOVIL from
 * the item at the stored position of the adapter's relaciones list and hands it to an ACTION_DIAL
 * intent.
 */
package com.ralvitro.qeapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvitro.qeapp.model.RelacionFamiliarItem;

class DialClickListener
        implements View.OnClickListener
{
    final RelacionesFamiliaresAdapter adapter;
    final int position;

    DialClickListener (RelacionesFamiliaresAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A MOVIL of "0", empty or null dials nothing.
        if (!"0".equals(((RelacionFamiliarItem) adapter.relaciones.get(position)).getMOVIL())
                && !"".equals(((RelacionFamiliarItem) adapter.relaciones.get (position)).getMOVIL())
                && ((RelacionFamiliarItem) adapter.relaciones.get(position)).getMOVIL() != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // Needed because the adapter's context may not be an Activity.
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.setData(Uri.parse("tel:" + ((RelacionFamiliarItem) adapter.relaciones.get(position)).getMOVIL()));
            adapter.context.startActivity(callIntent);
        }
    }
}
