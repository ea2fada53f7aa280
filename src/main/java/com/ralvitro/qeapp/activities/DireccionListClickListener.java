package com.ralvitro.qeapp.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralvitro.qeapp.model.DireccionItem;

/**
 * Tap on a contact of the users list: toggles it as a recipient and redraws the list so its mark follows.
 */
class DireccionListClickListener implements AdapterView.OnItemClickListener {
    final NuevoMensajeActivity activity;

    DireccionListClickListener(NuevoMensajeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NuevoMensajeActivity.toggleRecipientOf(activity, (DireccionItem) parent.getItemAtPosition(position));
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
