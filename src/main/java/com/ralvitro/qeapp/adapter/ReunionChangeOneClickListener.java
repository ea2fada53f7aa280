/*
 * Click handler for a meeting row that hands the meeting at its stored position to the shared
 * ReunionSelListener, passing 1 where ReunionChangeTwoClickListener passes 2.
 */
package com.ralvitro.qeapp.adapter;

import android.view.View;

import com.ralvitro.qeapp.model.ReunionSelListener;

class ReunionChangeOneClickListener implements View.OnClickListener {
    final ReunionesAdapter adapter;
    final int position;

    ReunionChangeOneClickListener(ReunionesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The meeting is read from reuniones at click time, so it is whatever sits at that index
        // when the row is clicked.
        ReunionSelListener.getInstance().openChangeReunion(this.adapter.reuniones.get(this.position), 1);
    }
}
