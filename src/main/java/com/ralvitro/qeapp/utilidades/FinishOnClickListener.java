/*
 * Click listener that closes the activity it was built with whenever the attached view is clicked.
 */
package com.ralvitro.qeapp.utilidades;

import android.app.Activity;
import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
