/*
 * Gives the new password field the same flip between input types 144 and 129, relabelling its own
 * show button on each click.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

import com.ralvitro.qeapp.R;

class CambioPasswordToggleListener implements View.OnClickListener
{
    final CambioPasswordActivity activity;

    CambioPasswordToggleListener(CambioPasswordActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        // Only an exact 144 moves to 129 with the mostrar label; any other type moves to 144 with
        // ocultar.
        if (activity.newPassField.getInputType() == 144) {
            activity.newPassField.setInputType(129);
            activity.showNewPassButton.setText(activity.getResources().getString(R.string.mostrar));
        } else {
            activity.newPassField.setInputType(144);
            activity.showNewPassButton.setText(activity.getResources().getString(R.string.ocultar));
        }
        // The cursor returns to the end of the text, e.g. selection 8 for 8 characters, and the
        // activity typeface is set again.
        activity.newPassField.setSelection(activity.newPassField.getText().length());
        activity.newPassField.setTypeface(activity.typeface);
    }

}
