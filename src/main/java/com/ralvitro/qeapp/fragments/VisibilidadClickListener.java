/*
 * Toggles the message's attachment list open or closed and switches the button's arrow icon to
 * match.
 */
package com.ralvitro.qeapp.fragments;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvitro.qeapp.R;

class VisibilidadClickListener implements View.OnClickListener {
    final DetalleMensajeFragment fragment;

    VisibilidadClickListener(final DetalleMensajeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(final View v) {
        // Only GONE counts as closed. A list that is INVISIBLE goes to the else branch and becomes
        // GONE, with the down arrow.
        if (fragment.attachmentsList.getVisibility() == View.GONE) {
            fragment.attachmentsList.setVisibility(View.VISIBLE);

            fragment.attachmentsButton.setImageDrawable(ContextCompat.getDrawable(fragment.context, R.drawable.arriba));
        } else {
            fragment.attachmentsList.setVisibility(View.GONE);

            fragment.attachmentsButton.setImageDrawable(ContextCompat.getDrawable(fragment.context, R.drawable.abajo));
        }
    }
}
