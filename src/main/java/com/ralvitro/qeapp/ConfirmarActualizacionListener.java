/*
 * Click handler that asks, in a yes/no alert dialog built on the settings fragment's activity,
 * whether to update; each button gets a listener holding this object and, through it, the
 * fragment.
 */
package com.ralvitro.qeapp;

import android.app.AlertDialog;
import android.view.View;

class ConfirmarActualizacionListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;

    ConfirmarActualizacionListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setMessage(R.string.preguntaactualizar).setTitle(R.string.tituloasunto);
        builder.setPositiveButton(R.string.si, new PositiveButtonListener(this));
        builder.setNegativeButton(R.string.no, new NegativeButtonListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
