/*
 * Toggles the activity's password field between hidden and visible input, updates the showpass
 * label, keeps the cursor at the end, and reapplies activity.font after each input-type change.
 */
package com.ralvitro.qeapp.activities;

import android.text.InputType;
import android.view.View;

import com.ralvitro.qeapp.R;

class ShowPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ShowPasswordClickListener(final LoginActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        // Compares against the bare visible-password value that the else branch sets, so any other
        // input type counts as hidden.
        if(activity.txtpass.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
            activity.txtpass.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.showpass.setText(activity.getResources().getString(R.string.mostrar));

        }
        else {
            activity.txtpass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.showpass.setText(activity.getResources().getString(R.string.ocultar));
        }
        activity.txtpass.setSelection(activity.txtpass.getText().length());
        activity.txtpass.setTypeface(activity.font);
    }
}
