/*
 * Flips the password change screen's confirmation field between input types 144 and 129 on each
 * click of its button, relabelling the button to match.
 */
package com.ralvitro.qeapp.activities;

import android.view.View;

import com.ralvitro.qeapp.R;

class CambioPasswordRepeatToggleListener implements View.OnClickListener
{
    final CambioPasswordActivity activity;

    CambioPasswordRepeatToggleListener(CambioPasswordActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        // Only an exact 144 moves to 129 with the mostrar label; any other current type, including
        // the first one, moves to 144 with ocultar.
        if (activity.confirmPassField.getInputType() == 144) {
            activity.confirmPassField.setInputType(129);
            activity.showConfirmPassButton.setText(activity.getResources().getString(R.string.mostrar));
        } else {
            activity.confirmPassField.setInputType(144);
            activity.showConfirmPassButton.setText(activity.getResources().getString(R.string.ocultar));
        }
        // The cursor goes after the last character, and the activity's shared typeface is set
        // again after every switch.
        activity.confirmPassField.setSelection(activity.confirmPassField.getText().length());
        activity.confirmPassField.setTypeface(activity.typeface);
    }
}
