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
        // Swaps the field between input types 144 and 129. Any other type is treated as hidden and
        // becomes 144.
        if (activity.passwordEditText.getInputType() == 144) {
            activity.passwordEditText.setInputType(129);
            activity.togglePasswordText.setText(activity.getResources().getString(R.string.mostrar));
        } else {
            activity.passwordEditText.setInputType(144);
            activity.togglePasswordText.setText(activity.getResources().getString(R.string.ocultar));
        }
        // Puts the cursor back at the end and reapplies the font after the type change.
        activity.passwordEditText.setSelection(activity.passwordEditText.getText().length());
        activity.passwordEditText.setTypeface(activity.typeface);
    }

}
