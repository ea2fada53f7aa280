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
        // Hidden state is CLASS_TEXT|VARIATION_PASSWORD, and only the exact visible value counts
        // as shown.
        if(activity.passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.showPassButton.setText(activity.getResources().getString(R.string.mostrar));

        }
        else {
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.showPassButton.setText(activity.getResources().getString(R.string.ocultar));
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        // Reapplied because changing the input type can change the typeface.
        activity.passwordInput.setTypeface(activity.typeface);
    }
}
